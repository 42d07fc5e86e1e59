/*
 * Adapts HttpApi's observer-based calls to ObserverCallback. Each method makes a new HttpApi for
 * BaseApi.BASE_URL, passes an AbsObserver for EncryptBean, and turns onNext and onError into
 * call.success or call.fail. A non-null result is success, and a null result or any error is
 * failure. The first six methods report an empty message on failure. The basic-data, upload and
 * register methods report a fixed message per endpoint, or the error's own message when it is an
 * ExceptionHandle.ResponeThrowable. HttpModel keeps no fields of its own.
 */
package com.mirelor.cmyj.http;

import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.model.EncryptBean;

import net.ralroren.base.framwork.mvpbase.model.impl.MvpBaseModel;
import net.ralroren.base.utils.rxutils.AbsObserver;
import net.ralroren.base.utils.rxutils.ExceptionHandle;
import net.ralroren.base.utils.rxutils.ObserverCallback;

public class HttpModel extends MvpBaseModel {

    /**
     * A null result and an error both fail with an empty message, here and in the next five
     * methods, so the message never shows the cause.
     */
    public void supplierRegister(String city, String supplierName, String brand, String name, String phone, String address, final ObserverCallback call) {
        HttpApi.getInstance(BaseApi.BASE_URL).supplierRegister(new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean encryptBean) {
                // A null bean counts as failure, so call.success never receives null.
                if (null != encryptBean) {
                    call.success(encryptBean);
                } else {
                    call.fail("");
                }
            }

            @Override
            public void onError(Throwable e) {
                // super.onError runs first so the base observer's error handling happens before
                // the callback is told.
                super.onError(e);
                call.fail("");
            }
        }, city, supplierName, brand, name, phone, address);
    }

    /**
     * page and pageSize go out as strings unchanged, so formatting numbers is the caller's job.
     */
    public void withdraws(String page, String pageSize, final ObserverCallback call) {
        HttpApi.getInstance(BaseApi.BASE_URL).withdraws(new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean encryptBean) {
                if (null != encryptBean) {
                    call.success(encryptBean);
                } else {
                    call.fail("");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                call.fail("");
            }
        }, page, pageSize);
    }

    /**
     * Takes no input; the request is a bare POST on the path that bindWx later sends a PUT to.
     */
    public void getBindWxCode(final ObserverCallback call) {
        HttpApi.getInstance(BaseApi.BASE_URL).getBindWxCode(new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean encryptBean) {
                if (null != encryptBean) {
                    call.success(encryptBean);
                } else {
                    call.fail("");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                call.fail("");
            }
        });
    }

    /**
     * Unlike most methods here, the callback comes before the five query values; register uses the
     * same order.
     */
    public void bindWx(final ObserverCallback call ,String code, String type, String openid, String unionid, String nickname) {
        HttpApi.getInstance(BaseApi.BASE_URL).bindWx(new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean encryptBean) {
                if (null != encryptBean) {
                    call.success(encryptBean);
                } else {
                    call.fail("");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                call.fail("");
            }
        },code, type, openid, unionid, nickname);
    }

    /**
     * kind is forwarded unchanged, and a kind HttpApi does not map (outside 0 to 5) starts no
     * request, so neither success nor fail is ever called.
     */
    public void getPromotionList(int kind, String page, String pageSize, final ObserverCallback call) {
        HttpApi.getInstance(BaseApi.BASE_URL).getPromotionList(new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean encryptBean) {
                if (null != encryptBean) {
                    call.success(encryptBean);
                } else {
                    call.fail("");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                call.fail("");
            }
        }, kind, page, pageSize);
    }

    /**
     * Only kinds 0 to 2 start a request here; any other kind leaves the callback uncalled.
     */
    public void getPromotionIncomes(int kind, int drawAdvertId, String page, String pageSize, final ObserverCallback call) {
        HttpApi.getInstance(BaseApi.BASE_URL).getPromotionIncomes(new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean encryptBean) {
                if (null != encryptBean) {
                    call.success(encryptBean);
                } else {
                    call.fail("");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                call.fail("");
            }
        }, kind, drawAdvertId, page, pageSize);
    }

    /**
     * A null result reports the fixed text for failing to fetch the province list.
     */
    public void getProvinces(final ObserverCallback call) {
        AbsObserver observer = new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean data) {
                if (null != data) {
                    call.success(data);
                } else {
                    call.fail("获取省份列表失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A ResponeThrowable's message field is passed on as it is, even when that field
                // is null. Any other Throwable type gets the fixed text, so an error of another
                // type reaches call.fail as the province-list message.
                if (e instanceof ExceptionHandle.ResponeThrowable) {
                    String message = ((ExceptionHandle.ResponeThrowable) e).message;
                    call.fail(message);
                } else {
                    call.fail("获取省份列表失败");
                }
            }
        };
        // The observer is built first and passed in, so the request only starts inside HttpApi
        // once both callbacks exist.
        HttpApi.getInstance(BaseApi.BASE_URL).getProvinces(observer);
    }

    /**
     * The province code goes out as the code query; the fallback text says the city list could not
     * be fetched.
     */
    public void getCities(String code, final ObserverCallback call) {
        AbsObserver observer = new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean data) {
                if (null != data) {
                    call.success(data);
                } else {
                    call.fail("获取城市列表失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof ExceptionHandle.ResponeThrowable) {
                    String message = ((ExceptionHandle.ResponeThrowable) e).message;
                    call.fail(message);
                } else {
                    call.fail("获取城市列表失败");
                }
            }
        };
        HttpApi.getInstance(BaseApi.BASE_URL).getCities(code, observer);
    }

    /**
     * Same handling as getProvinces; the fallback text says the size list could not be fetched.
     */
    public void getCloudSizes(final ObserverCallback call) {
        AbsObserver observer = new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean data) {
                if (null != data) {
                    call.success(data);
                } else {
                    call.fail("获取规模列表失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof ExceptionHandle.ResponeThrowable) {
                    String message = ((ExceptionHandle.ResponeThrowable) e).message;
                    call.fail(message);
                } else {
                    call.fail("获取规模列表失败");
                }
            }
        };
        HttpApi.getInstance(BaseApi.BASE_URL).getCloudSizes(observer);
    }

    /**
     * Same handling; the fallback text says the contract-nature list could not be fetched.
     */
    public void getOperationalQualifications(final ObserverCallback call) {
        AbsObserver observer = new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean data) {
                if (null != data) {
                    call.success(data);
                } else {
                    call.fail("获取合同性质列表失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof ExceptionHandle.ResponeThrowable) {
                    String message = ((ExceptionHandle.ResponeThrowable) e).message;
                    call.fail(message);
                } else {
                    call.fail("获取合同性质列表失败");
                }
            }
        };
        HttpApi.getInstance(BaseApi.BASE_URL).getOperationalQualifications(observer);
    }

    /**
     * Same handling; the fallback text says the type list could not be fetched.
     */
    public void getCloudTypes(final ObserverCallback call) {
        AbsObserver observer = new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean data) {
                if (null != data) {
                    call.success(data);
                } else {
                    call.fail("获取类型列表失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof ExceptionHandle.ResponeThrowable) {
                    String message = ((ExceptionHandle.ResponeThrowable) e).message;
                    call.fail(message);
                } else {
                    call.fail("获取类型列表失败");
                }
            }
        };
        HttpApi.getInstance(BaseApi.BASE_URL).getCloudTypes(observer);
    }

    /**
     * Same handling; the fallback text says the position list could not be fetched, and the
     * endpoint is separate from getSupplierPositions'.
     */
    public void getCloudPositions(final ObserverCallback call) {
        AbsObserver observer = new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean data) {
                if (null != data) {
                    call.success(data);
                } else {
                    call.fail("获取职位列表失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof ExceptionHandle.ResponeThrowable) {
                    String message = ((ExceptionHandle.ResponeThrowable) e).message;
                    call.fail(message);
                } else {
                    call.fail("获取职位列表失败");
                }
            }
        };
        HttpApi.getInstance(BaseApi.BASE_URL).getCloudPositions(observer);
    }

    /**
     * Same handling; the fallback text says the contact-position list could not be fetched.
     */
    public void getSupplierPositions(final ObserverCallback call) {
        AbsObserver observer = new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean data) {
                if (null != data) {
                    call.success(data);
                } else {
                    call.fail("获取联系人岗位列表失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof ExceptionHandle.ResponeThrowable) {
                    String message = ((ExceptionHandle.ResponeThrowable) e).message;
                    call.fail(message);
                } else {
                    call.fail("获取联系人岗位列表失败");
                }
            }
        };
        HttpApi.getInstance(BaseApi.BASE_URL).getSupplierPositions(observer);
    }

    /**
     * fileUrl is handed to HttpApi as a local file path, and a null result or an error of another
     * type reports the submission-failed text.
     */
    public void updateIma(String fileUrl, final ObserverCallback call) {
        AbsObserver observer = new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean data) {
                if (null != data) {
                    call.success(data);
                } else {
                    call.fail("提交失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof ExceptionHandle.ResponeThrowable) {
                    String message = ((ExceptionHandle.ResponeThrowable) e).message;
                    call.fail(message);
                } else {
                    call.fail("提交失败");
                }
            }
        };
        HttpApi.getInstance(BaseApi.BASE_URL).updateIma(observer,fileUrl);
    }

    /**
     * The callback comes first, then the JSON body. The fallback text matches updateIma's, so the
     * two failures can't be told apart by message alone.
     */
    public void register(final ObserverCallback call ,String jsonStr) {
        AbsObserver observer = new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean data) {
                if (null != data) {
                    call.success(data);
                } else {
                    call.fail("提交失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof ExceptionHandle.ResponeThrowable) {
                    String message = ((ExceptionHandle.ResponeThrowable) e).message;
                    call.fail(message);
                } else {
                    call.fail("提交失败");
                }
            }
        };
        HttpApi.getInstance(BaseApi.BASE_URL).register(observer,jsonStr);
    }
}
