/*
 * Shows bottom-sheet pickers built on BottomDialog with one or two 3D wheels, and reports the
 * choice through ValueCallback when Finish is tapped. Each method creates the dialog and binds
 * views in bindView once the layout is inflated. It fills a list of labels for the wheel and keeps
 * the source list beside it, so a wheel index maps back to an item. Cancel and Finish both dismiss
 * the dialog, and only Finish reads the wheel. The city picker fetches provinces, then the cities
 * of the selected province, through HttpUtils, and fills each wheel when its response arrives.
 */
package com.mirelor.cmyj.weight.dlg;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.TextView;

import com.cncoderx.wheelview.OnWheelChangedListener;
import com.cncoderx.wheelview.Wheel3DView;
import com.cncoderx.wheelview.WheelView;
import com.mirelor.cmyj.R;
import com.mirelor.cmyj.http.HttpUtils;
import com.mirelor.cmyj.http.bean.ProvinceBean;

import java.util.ArrayList;
import java.util.List;

import me.shaohui.bottomdialog.BottomDialog;

import net.ralroren.base.utils.log.MyLog;
import net.ralroren.base.utils.string.StringUtil;

public class ItemWheelViewDialog {
    /**
     * Preview picker with no result. The wheel lists the title followed by 0 to 9, so title "Size"
     * gives "Size0" through "Size9", and both buttons only dismiss.
     */
    public static void show(Activity activity, FragmentManager manager, String title) {
        // The builder calls after setViewListener apply the wheel layout, a half-dimmed background
        // and dismissal on an outside touch, and show() then attaches the dialog through the given
        // FragmentManager.
        final BottomDialog bottomDialog = BottomDialog.create(manager);
        bottomDialog.setViewListener(new BottomDialog.ViewListener() {
            @Override
            public void bindView(View v) {
                TextView tvTitle = v.findViewById(R.id.tv_title);
                final Wheel3DView wheelView = v.findViewById(R.id.wheelview);
                tvTitle.setText(StringUtil.empty(title));

                TextView tvCancel = v.findViewById(R.id.tv_cancel);
                TextView tvFinish = v.findViewById(R.id.tv_finish);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomDialog.dismiss();
                    }
                });

                final List<String> entries = new ArrayList<>();
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomDialog.dismiss();
                    }
                });

                for (int i = 0; i < 10; i++) {
                    entries.add(title + i);
                }
                wheelView.setEntries(entries);
            }
        })
                .setLayoutRes(R.layout.dialog_item_wheel_view)
                .setDimAmount(0.5f)
                .setCancelOutside(true)
                .setTag("BottomDialog")
                .show();
    }

    /**
     * Same ten generated labels as the preview overload, but Finish passes the selected label to
     * callback after dismissing. With a null callback, Finish is a plain dismiss.
     */
    public static void show(Activity activity, FragmentManager manager, String title, final ValueCallback<String> callback) {
        final BottomDialog bottomDialog = BottomDialog.create(manager);
        bottomDialog.setViewListener(new BottomDialog.ViewListener() {
            @Override
            public void bindView(View v) {
                TextView tvTitle = v.findViewById(R.id.tv_title);
                final Wheel3DView wheelView = v.findViewById(R.id.wheelview);
                tvTitle.setText(StringUtil.empty(title));

                TextView tvCancel = v.findViewById(R.id.tv_cancel);
                TextView tvFinish = v.findViewById(R.id.tv_finish);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomDialog.dismiss();
                    }
                });

                // entries is captured by the Finish listener and filled afterwards. By the time a
                // click can happen it holds all ten labels, so a wheel index from 0 to 9 maps
                // straight to an entry.
                final List<String> entries = new ArrayList<>();
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomDialog.dismiss();
                        if (callback != null) {
                            // With title "Size" and wheel index 3 this sends "Size3".
                            String str = entries.get(wheelView.getCurrentIndex());
                            callback.onReceiveValue(str);
                        }
                    }
                });

                for (int i = 0; i < 10; i++) {
                    entries.add(title + i);
                }
                wheelView.setEntries(entries);
            }
        })
                .setLayoutRes(R.layout.dialog_item_wheel_view)
                .setDimAmount(0.5f)
                .setCancelOutside(true)
                .setTag("BottomDialog")
                .show();
    }

    /**
     * Picker over a caller-supplied province list. Each wheel row shows the item's name in list
     * order, so wheel index i maps back to items.get(i) on Finish.
     */
    public static void show(Activity activity, final FragmentManager manager, final ArrayList<ProvinceBean> items, String title, final ValueCallback<ProvinceBean> callback) {
        final BottomDialog bottomDialog = BottomDialog.create(manager);
        bottomDialog.setViewListener(new BottomDialog.ViewListener() {
            @Override
            public void bindView(View v) {
                TextView tvTitle = v.findViewById(R.id.tv_title);
                final Wheel3DView wheelView = v.findViewById(R.id.wheelview);
                tvTitle.setText(StringUtil.empty(title));

                TextView tvCancel = v.findViewById(R.id.tv_cancel);
                TextView tvFinish = v.findViewById(R.id.tv_finish);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomDialog.dismiss();
                    }
                });

                final List<String> entries = new ArrayList<>();
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomDialog.dismiss();
                        // With a null or empty list, Finish only dismisses and the callback is not
                        // called.
                        if (callback != null && items != null && !items.isEmpty()) {
                            ProvinceBean provinceBean = items.get(wheelView.getCurrentIndex());
                            callback.onReceiveValue(provinceBean);
                        }
                    }
                });

                // A null items list leaves entries empty, giving a wheel with no rows.
                if (items != null) {
                    for (ProvinceBean provinceBean : items) {
                        entries.add(StringUtil.empty(provinceBean.getName()));
                    }
                }
                wheelView.setEntries(entries);
            }
        })
                .setLayoutRes(R.layout.dialog_item_wheel_view)
                .setDimAmount(0.5f)
                .setCancelOutside(true)
                .setTag("BottomDialog")
                .show();
    }

    /**
     * Two-level province and city picker whose wheels are filled from network responses. On Finish
     * it can report the province bean, the city bean and a joined "province city" string, each to
     * its own callback when that callback is not null.
     */
    public static void showCity(Activity activity, final FragmentManager manager, String title, final ValueCallback<ProvinceBean> cityCallback, final ValueCallback<ProvinceBean> provinceCallback, final ValueCallback<String> joinCallback) {
        final BottomDialog bottomDialog = BottomDialog.create(manager);
        bottomDialog.setViewListener(new BottomDialog.ViewListener() {
            @Override
            public void bindView(View v) {
                TextView tvTitle = v.findViewById(R.id.tv_title);
                final Wheel3DView wheelView1 = v.findViewById(R.id.wheelview1);
                final Wheel3DView wheelView2 = v.findViewById(R.id.wheelview2);
                tvTitle.setText(StringUtil.empty(title));

                TextView tvCancel = v.findViewById(R.id.tv_cancel);
                TextView tvFinish = v.findViewById(R.id.tv_finish);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomDialog.dismiss();
                    }
                });

                // These lists mirror the rows of wheelView1 and wheelView2. Each list is replaced
                // in full when its response arrives, so wheel index i corresponds to element i.
                final ArrayList<ProvinceBean> mpProvinceBeans = new ArrayList<>();
                final ArrayList<ProvinceBean> mCitys = new ArrayList<>();
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomDialog.dismiss();
                        // lists may still be empty while the requests are running
                        int provinceIndex = wheelView1.getCurrentIndex();
                        int cityIndex = wheelView2.getCurrentIndex();
                        // An index outside the list, such as any index while the list holds
                        // nothing, yields null, and the matching callback below is skipped.
                        ProvinceBean provinceBean = provinceIndex >= 0 && provinceIndex < mpProvinceBeans.size()
                                ? mpProvinceBeans.get(provinceIndex) : null;
                        ProvinceBean cityBean = cityIndex >= 0 && cityIndex < mCitys.size()
                                ? mCitys.get(cityIndex) : null;

                        if (provinceCallback != null && mpProvinceBeans != null && provinceBean != null) {
                            provinceCallback.onReceiveValue(provinceBean);
                        }
                        if (cityCallback != null && mCitys != null && cityBean != null) {
                            cityCallback.onReceiveValue(cityBean);
                        }

                        // The joined string is sent even when both beans are null, in which case
                        // it is empty. Province "A" and city "B" give "A B". A province alone
                        // gives "A " with a trailing space, and a city alone gives "B".
                        if (joinCallback != null) {
                            StringBuffer buffer = new StringBuffer();
                            if (provinceBean != null && !TextUtils.isEmpty(provinceBean.getName())) {
                                buffer.append(provinceBean.getName()).append(" ");
                            }
                            if (cityBean != null && !TextUtils.isEmpty(cityBean.getName())) {
                                buffer.append(cityBean.getName());
                            }
                            joinCallback.onReceiveValue(buffer.toString());
                        }
                    }
                });

                // Provinces are requested first, and the city request is chained from this
                // callback because it needs a province code.
                HttpUtils.selectProvinces(new ValueCallback<ArrayList<ProvinceBean>>() {
                    @Override
                    public void onReceiveValue(ArrayList<ProvinceBean> provinceBeans) {
                        MyLog.d("selectProvinces " + provinceBeans);
                        List<String> entries = new ArrayList<>();
                        // A null response changes nothing: both wheels stay empty and no city
                        // request is sent.
                        if (provinceBeans != null) {
                            mpProvinceBeans.clear();
                            mpProvinceBeans.addAll(provinceBeans);
                            for (ProvinceBean provinceBean : provinceBeans) {
                                entries.add(StringUtil.empty(provinceBean.getName()));
                            }
                            wheelView1.setEntries(entries);
                            // Registered only after provinces arrive, so city loading follows
                            // wheel changes only once there is a province list to index into.
                            wheelView1.setOnWheelChangedListener(new OnWheelChangedListener() {
                                @Override
                                public void onChanged(final WheelView view, int oldIndex, int newIndex) {
                                    MyLog.d("onChanged : oldIndex " + oldIndex + " newIndex: " + newIndex);
                                    // The view tag works as a debounce flag. The first change sets
                                    // it and schedules one city request 500 ms later, and further
                                    // changes in that window are ignored while the tag is set. The
                                    // request reads the wheel's current index when it runs, so
                                    // scrolling from 0 to 3 within 500 ms fetches the cities of
                                    // province 3, not province 1.
                                    if (view.getTag() == null) {
                                        view.setTag("loading");
                                        view.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Clearing the tag before the request lets the next
                                                // change schedule a new one.
                                                view.setTag(null);
                                                // provinceBeans is the response list captured by
                                                // this callback, and its order matches the rows of
                                                // wheelView1.
                                                selectCity("" + provinceBeans.get(wheelView1.getCurrentIndex()).getCode());
                                            }
                                        }, 500);
                                    }
                                }
                            });

                            // Cities for the first province are loaded up front to match the first
                            // row, since no change event has fired yet.
                            if (!provinceBeans.isEmpty()) {
                                selectCity("" + provinceBeans.get(0).getCode());
                            }
                        }
                    }

                    // Fetches the cities under a province code. On a non-null response it replaces
                    // mCitys and the second wheel's rows together, so index i still maps to
                    // element i of mCitys. A null response keeps the previous cities.
                    private void selectCity(String codes) {
                        HttpUtils.selectCities(codes, new ValueCallback<ArrayList<ProvinceBean>>() {
                            @Override
                            public void onReceiveValue(ArrayList<ProvinceBean> provinceBeans) {
                                List<String> entries = new ArrayList<>();
                                if (provinceBeans != null) {
                                    mCitys.clear();
                                    mCitys.addAll(provinceBeans);
                                    for (ProvinceBean provinceBean : provinceBeans) {
                                        entries.add(StringUtil.empty(provinceBean.getName()));
                                    }
                                    wheelView2.setEntries(entries);
                                }
                            }
                        });
                    }
                });
            }
        })
                .setLayoutRes(R.layout.dialog_item_wheel_view_city)
                .setDimAmount(0.5f)
                .setCancelOutside(true)
                .setTag("BottomDialog")
                .show();
    }
}
