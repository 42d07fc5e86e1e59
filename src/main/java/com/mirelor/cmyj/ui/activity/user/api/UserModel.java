/*
 * Sends user account requests through UserApi and turns each reply into a success or failure call
 * on an ObserverCallback carrying an EncryptBean. Every method except login builds a fresh
 * AbsObserver, then passes it with the caller's arguments to the UserApi instance for
 * BaseApi.BASE_URL. In that observer, onNext hands a non-null bean to call.success and otherwise
 * calls call.fail, while onError runs the base AbsObserver handling before calling call.fail. The
 * class has no fields, so calls share no state and may be made in any order. Methods differ mainly
 * in the failure text: a few always pass a fixed text, while most forward the server message
 * carried by an ExceptionHandle.ResponeThrowable and fall back to a fixed text for other errors.
 */
package com.mirelor.cmyj.ui.activity.user.api;

import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.model.EncryptBean;

import java.net.UnknownHostException;

import net.ralroren.base.utils.rxutils.AbsObserver;
import net.ralroren.base.utils.rxutils.ExceptionHandle;
import net.ralroren.base.utils.rxutils.ObserverCallback;

public class UserModel {

    /**
     * Unlike every other method here, the caller's observer goes to UserApi unwrapped. The caller
     * therefore gets the raw onNext and onError events and must map them to success or failure
     * itself. The raw AbsObserver type also means the item type is not checked at compile time.
     */
    public void login(AbsObserver observer, String userName, String userPwd) {
        UserApi.getInstance(BaseApi.BASE_URL).login(observer, userName, userPwd);
    }

    /**
     * 修改密码
     *
     * @param key
     * @param token
     * @param newPwd
     */
    public void changePwd(String token, String key, String newPwd, final ObserverCallback<EncryptBean> call) {

        // A new observer per call ties each reply to this call's callback only; call is final so
        // the anonymous class can capture it.
        AbsObserver<EncryptBean> observer = new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean bean) {
                // The null check keeps call.success from ever receiving a null bean; a missing
                // bean is reported through call.fail instead.
                if (bean != null) {

                    call.success(bean);

                } else {
                    // Here and in onError the message is empty, so the callback cannot tell a
                    // missing bean from a request error.
                    call.fail("");
                }

            }

            @Override
            public void onError(Throwable e) {
                // super.onError runs before the callback so AbsObserver's own error handling still
                // happens; dropping it would skip that handling for this request.
                super.onError(e);
                call.fail("");

            }
        };
        // The method returns void, so the outcome reaches the caller only through call.success or
        // call.fail once the observer is notified.
        UserApi.getInstance(BaseApi.BASE_URL).changePwd(observer, token, key, newPwd);
    }

    /**
     * 重置密码
     *
     * @param json
     */
    public void changePwdByCode(String json, final ObserverCallback<EncryptBean> call) {

        // json is forwarded as is, so the caller must build the request body; failure handling is
        // the same as changePwd, with an empty message on both paths.
        AbsObserver<EncryptBean> observer = new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean bean) {
                if (bean != null) {

                    call.success(bean);

                } else {
                    call.fail("");
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                call.fail("");

            }
        };
        UserApi.getInstance(BaseApi.BASE_URL).changePwdByCode(observer, json);
    }

    /**
     * 版本更新
     */
    public void getVersion(final ObserverCallback<EncryptBean> call) {

        // Only the observer is passed, so nothing from the caller shapes the version query.
        AbsObserver<EncryptBean> observer = new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean bean) {
                if (bean != null) {

                    call.success(bean);

                } else {
                    call.fail("");
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                call.fail("");

            }
        };
        UserApi.getInstance(BaseApi.BASE_URL).getVersion(observer);
    }

    /**
     * 检查用户名是否存在
     *
     * @param userName
     * @param call
     */
    public void getCheckUserName(String userName, final ObserverCallback<EncryptBean> call) {

        // This is the only method that also checks for UnknownHostException, giving three distinct
        // failure results.
        AbsObserver<EncryptBean> observer = new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean bean) {
                if (bean != null) {

                    call.success(bean);

                } else {
                    call.fail("");
                }

            }

            @Override
            public void onError(Throwable e) {

                super.onError(e);
                // A host name that cannot be resolved yields call.fail(null), so the callback must
                // accept a null message; a caller can use null to tell this case apart from a
                // server reply.
                if (e instanceof UnknownHostException) {
                    call.fail(null);
                } else if (e instanceof ExceptionHandle.ResponeThrowable) {
                    // The throwable's message field is passed on as the failure text, so the
                    // server's own wording reaches the caller.
                    String userId = ((ExceptionHandle.ResponeThrowable) e).message;
                    call.fail(userId);
                } else {
                    // Any other Throwable, e.g. an IllegalStateException, gets a fixed text
                    // meaning an unknown exception occurred, and its details are dropped.
                    call.fail("出现未知异常");
                }
            }
        };
        UserApi.getInstance(BaseApi.BASE_URL).getCheckUserName(observer, userName);
    }

    /**
     * 获取短信验证码
     *
     * @param phone
     * @param call
     */
    public void getSms(String phone, final ObserverCallback<EncryptBean> call) {

        // There is no UnknownHostException branch here, so an unresolvable host falls to the fixed
        // unknown-exception text instead of null, unlike getCheckUserName.
        AbsObserver<EncryptBean> observer = new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean bean) {
                if (bean != null) {

                    call.success(bean);

                } else {
                    call.fail("");
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Only a ResponeThrowable contributes its message; every other error type is
                // reduced to the fixed text.
                if (e instanceof ExceptionHandle.ResponeThrowable) {
                    String userId = ((ExceptionHandle.ResponeThrowable) e).message;
                    call.fail(userId);
                } else {
                    call.fail("出现未知异常");
                }
            }
        };
        UserApi.getInstance(BaseApi.BASE_URL).getSms(observer, phone);
    }

    /**
     * 获取短信验证码（登录用）
     *
     * @param phone
     * @param call
     */
    public void getLoginSms(String phone, final ObserverCallback<EncryptBean> call) {

        // Same mapping as getSms; only the UserApi method called differs.
        AbsObserver<EncryptBean> observer = new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean bean) {
                if (bean != null) {

                    call.success(bean);

                } else {
                    call.fail("");
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof ExceptionHandle.ResponeThrowable) {
                    String userId = ((ExceptionHandle.ResponeThrowable) e).message;
                    call.fail(userId);
                } else {
                    call.fail("出现未知异常");
                }
            }
        };
        UserApi.getInstance(BaseApi.BASE_URL).getLoginSms(observer, phone);
    }

    /**
     * 短信验证码发送细节参考”获取短信验证码(登录用)“
     *
     * @param phone
     * @param call
     */
    public void getLoginWxSms(String phone, final ObserverCallback<EncryptBean> call) {

        // phone is forwarded without any format check here, so validation is left to the caller or
        // the server.
        AbsObserver<EncryptBean> observer = new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean bean) {
                if (bean != null) {
                    call.success(bean);
                } else {
                    call.fail("");
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof ExceptionHandle.ResponeThrowable) {
                    String userId = ((ExceptionHandle.ResponeThrowable) e).message;
                    call.fail(userId);
                } else {
                    call.fail("出现未知异常");
                }
            }
        };
        UserApi.getInstance(BaseApi.BASE_URL).getLoginWxSms(observer, phone);
    }

    /**
     * 微信用户登录操作(登录并且注册)
     *
     * @param json
     * @param call
     */
    public void getLoginWx(String json, final ObserverCallback<EncryptBean> call) {

        // json is passed through untouched; a null bean gives an empty message while a
        // ResponeThrowable gives the server's message.
        AbsObserver<EncryptBean> observer = new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean bean) {
                if (bean != null) {
                    call.success(bean);
                } else {
                    call.fail("");
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof ExceptionHandle.ResponeThrowable) {
                    String userId = ((ExceptionHandle.ResponeThrowable) e).message;
                    call.fail(userId);
                } else {
                    call.fail("出现未知异常");
                }
            }
        };
        UserApi.getInstance(BaseApi.BASE_URL).getLoginWx(observer, json);
    }

    /**
     * 微信用户登录操作(验证码是否正确)
     *
     * @param json
     * @param call
     */
    public void getLoginWxCode(String json, final ObserverCallback<EncryptBean> call) {

        // Same mapping as getLoginWx, with json forwarded unchanged.
        AbsObserver<EncryptBean> observer = new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean bean) {
                if (bean != null) {
                    call.success(bean);
                } else {
                    call.fail("");
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof ExceptionHandle.ResponeThrowable) {
                    String userId = ((ExceptionHandle.ResponeThrowable) e).message;
                    call.fail(userId);
                } else {
                    call.fail("出现未知异常");
                }
            }
        };
        UserApi.getInstance(BaseApi.BASE_URL).getLoginWxCode(observer, json);
    }

    /**
     * 验证短信验证码是否正确
     *
     * @param telephone
     * @param code
     * @param call
     */
    public void checkSms(String telephone, String code, final ObserverCallback<EncryptBean> call) {

        // A null bean and every error give the same fixed text meaning the code check failed, so
        // any server message is discarded and the caller cannot tell one failure cause from
        // another.
        AbsObserver<EncryptBean> observer = new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean bean) {
                if (bean != null) {
                    call.success(bean);
                } else {
                    call.fail("验证验证码异常");
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                call.fail("验证验证码异常");

            }
        };
        UserApi.getInstance(BaseApi.BASE_URL).checkSms(observer, telephone, code);
    }

    /**
     * Takes only the callback and, like checkSms, passes the same fixed text on both failure
     * paths.
     */
    public void getReceiveTimes(final ObserverCallback<EncryptBean> call) {

        AbsObserver<EncryptBean> observer = new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean bean) {
                if (bean != null) {
                    call.success(bean);
                } else {
                    call.fail("验证验证码异常");
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                call.fail("验证验证码异常");

            }
        };
        UserApi.getInstance(BaseApi.BASE_URL).getReceiveTimes(observer);
    }

    /**
     * For example, a ResponeThrowable carrying a server message reaches the caller with that
     * message. A null bean and any other error both give the fixed registration-failed text and
     * look identical.
     */
    public void registerAction(String json, final ObserverCallback<EncryptBean> call) {

        AbsObserver<EncryptBean> observer = new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean bean) {
                if (bean != null) {
                    call.success(bean);
                } else {
                    call.fail("注册失败");
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof ExceptionHandle.ResponeThrowable) {
                    String userId = ((ExceptionHandle.ResponeThrowable) e).message;
                    call.fail(userId);
                } else {
                    call.fail("注册失败");
                }
            }
        };
        UserApi.getInstance(BaseApi.BASE_URL).registerAction(observer, json);
    }

    /**
     * option is handed to UserApi after json, in the same order as received.
     */
    public void submit(String json, String option, final ObserverCallback<EncryptBean> call) {

        AbsObserver<EncryptBean> observer = new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean bean) {
                if (bean != null) {
                    call.success(bean);
                } else {
                    call.fail("提交失败");
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof ExceptionHandle.ResponeThrowable) {
                    String userId = ((ExceptionHandle.ResponeThrowable) e).message;
                    call.fail(userId);
                } else {
                    call.fail("提交失败");
                }
            }
        };
        UserApi.getInstance(BaseApi.BASE_URL).submit(observer, json, option);
    }

    /**
     * Shares the submit-failed fallback text with submit, so a shared callback cannot tell which
     * request failed from the text alone.
     */
    public void logout(final ObserverCallback<EncryptBean> call) {

        AbsObserver<EncryptBean> observer = new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean bean) {
                if (bean != null) {
                    call.success(bean);
                } else {
                    call.fail("提交失败");
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof ExceptionHandle.ResponeThrowable) {
                    String userId = ((ExceptionHandle.ResponeThrowable) e).message;
                    call.fail(userId);
                } else {
                    call.fail("提交失败");
                }
            }
        };
        UserApi.getInstance(BaseApi.BASE_URL).logout(observer);
    }

    /**
     * integral is forwarded unchanged; the fallback text for a null bean or a non-server error
     * means sign-in failed.
     */
    public void sign(boolean integral, final ObserverCallback<EncryptBean> call) {

        AbsObserver<EncryptBean> observer = new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean bean) {
                if (bean != null) {
                    call.success(bean);
                } else {
                    call.fail("签到失败");
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof ExceptionHandle.ResponeThrowable) {
                    String userId = ((ExceptionHandle.ResponeThrowable) e).message;
                    call.fail(userId);
                } else {
                    call.fail("签到失败");
                }
            }
        };
        UserApi.getInstance(BaseApi.BASE_URL).sign(observer, integral);
    }

    /**
     * base is passed as a single string with no conversion here.
     */
    public void updateUserHeadIma(String base, final ObserverCallback<EncryptBean> call) {

        AbsObserver<EncryptBean> observer = new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean bean) {
                if (bean != null) {
                    call.success(bean);
                } else {
                    call.fail("提交失败");
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof ExceptionHandle.ResponeThrowable) {
                    String userId = ((ExceptionHandle.ResponeThrowable) e).message;
                    call.fail(userId);
                } else {
                    call.fail("提交失败");
                }
            }
        };
        UserApi.getInstance(BaseApi.BASE_URL).updateUserHeadIma(observer, base);
    }


    /**
     * type is not range-checked, so any int reaches UserApi.
     */
    public void getCityList(int type, final ObserverCallback<EncryptBean> call) {

        AbsObserver<EncryptBean> observer = new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean bean) {
                if (bean != null) {
                    call.success(bean);
                } else {
                    call.fail("获取城市列表失败");
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof ExceptionHandle.ResponeThrowable) {
                    String userId = ((ExceptionHandle.ResponeThrowable) e).message;
                    call.fail(userId);
                } else {
                    call.fail("获取城市列表失败");
                }
            }
        };
        // type precedes the observer in this call, unlike every other UserApi call in this class,
        // so a change to either signature must keep the order in step.
        UserApi.getInstance(BaseApi.BASE_URL).getCityList(type, observer);
    }


    /**
     * Same mapping as getCityList, with a fallback text meaning the default city could not be
     * fetched.
     */
    public void getDefaultCity(final ObserverCallback<EncryptBean> call) {

        AbsObserver<EncryptBean> observer = new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean bean) {
                if (bean != null) {
                    call.success(bean);
                } else {
                    call.fail("获取默认城市失败");
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof ExceptionHandle.ResponeThrowable) {
                    String userId = ((ExceptionHandle.ResponeThrowable) e).message;
                    call.fail(userId);
                } else {
                    call.fail("获取默认城市失败");
                }
            }
        };
        UserApi.getInstance(BaseApi.BASE_URL).getDefaultCity(observer);
    }


}
