/*
 * A bottom sheet lets the user pick one CityListBean from a list shown in lettered groups, with a
 * search box that swaps in a flat list of name matches. newInstance stores the inputs as
 * arguments, onAttach takes the host activity as the OnSelectedListener, and onViewCreated builds
 * the GroupedCloudShop data and both adapters from the same item objects. The selection is kept
 * both as the isSelected flag on those shared items and in the selectedCloudShop field, and a
 * click in either list updates both lists. Confirming passes selectedCloudShop to the host and
 * dismisses the sheet.
 */
package com.mirelor.cmyj.ui.activity.user.registered;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.CityListBean;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

// 微店列表
public class ItemCloudShopListDialogFragment extends BottomSheetDialogFragment {

    private static final String TAG = "CloudShopListDialog";
    // 微店列表
    public static final String ARG_CLOUD_SHOPS = "cloud_shops";
    public static final String ARG_CLOUD_SHOP_TITLE = "cloud_shop_title";
    public static final String ARG_CLOUD_SHOP_SEARCH_HINT = "cloud_shop_search_hint";
    public static final String ARG_CLOUD_SHOP_USE_GROUP_DEFAULT = "cloud_shop_use_group_default";


    private CityListBean selectedCloudShop;     //选中的微店
    private OnSelectedListener onSelectedListener;


    public ItemCloudShopListDialogFragment() {
    }


    /**
     * Puts all inputs into the argument bundle so that they survive re-creation of the fragment;
     * onViewCreated reads them back. An item whose isSelected() is already true becomes the
     * initial selection.
     */
    public static ItemCloudShopListDialogFragment newInstance(ArrayList<CityListBean> cloudShops, String title,
                                                              String cloudShopSearchHint,
                                                              boolean useGroupDefault) {
        ItemCloudShopListDialogFragment fragment = new ItemCloudShopListDialogFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_CLOUD_SHOPS, cloudShops);
        args.putString(ARG_CLOUD_SHOP_TITLE, title);
        args.putString(ARG_CLOUD_SHOP_SEARCH_HINT, cloudShopSearchHint);
        args.putBoolean(ARG_CLOUD_SHOP_USE_GROUP_DEFAULT, useGroupDefault);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnSelectedListener, or this cast throws
        // ClassCastException on attach.
        onSelectedListener = (OnSelectedListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_cloud_shop, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        final Bundle args = getArguments();
        // Back only dismisses the sheet without calling the listener, so a choice made here stays
        // only in the item flags.
        view.findViewById(R.id.iv_back).setOnClickListener((v) -> ItemCloudShopListDialogFragment.this.dismiss());
        // Reports whatever selectedCloudShop holds, which is null when no item was preselected and
        // none was clicked, then closes the sheet.
        view.findViewById(R.id.tv_ok).setOnClickListener((v) -> {
            ItemCloudShopListDialogFragment.this.onSelectedListener.onSelect(selectedCloudShop);
            ItemCloudShopListDialogFragment.this.dismiss();
        });

        TextView shopDialogTitle = view.findViewById(R.id.tv_shop_dialog_title);
        shopDialogTitle.setText(args.getString(ARG_CLOUD_SHOP_TITLE));

        EditText filterText = view.findViewById(R.id.et_cloud_shop_filter);
        filterText.setHint(args.getString(ARG_CLOUD_SHOP_SEARCH_HINT));

        final RecyclerView recyclerView = view.findViewById(R.id.list);
        final RecyclerView filterRecyclerView = view.findViewById(R.id.filter_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        filterRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The grouped data and the filter adapter share these same objects, so their selected
        // flags decide the tick marks in both lists.
        final List<CityListBean> cloudShops = args.getParcelableArrayList(ARG_CLOUD_SHOPS);
        // Only the first preselected item is taken.
        for (CityListBean cloudShop : cloudShops) {
            if (cloudShop.isSelected()) {
                selectedCloudShop = cloudShop;
                break;
            }
        }
        // toGrouped returns null for an empty list; the grouped adapter then reports zero groups.
        final GroupedCloudShop groupedCloudShop = GroupedCloudShop.toGrouped(cloudShops, args.getBoolean(ARG_CLOUD_SHOP_USE_GROUP_DEFAULT));

        // 搜索窗口的ADAPTER
        final FilterCloudShopAdapter filterAdapter = new FilterCloudShopAdapter(cloudShops);
        // 分组列表的ADAPTER
        final GroupedCloudShopAdapter adapter = new GroupedCloudShopAdapter(getActivity(), groupedCloudShop);
        // The positions index straight into groupedCloudShop, because the adapter renders that
        // object's groups and items in the same order.
        adapter.setOnChildClickListener((adapter1, holder, groupPosition, childPosition) -> {
            CityListBean cloudShop = groupedCloudShop.getGroupedCloudShopHeads().get(groupPosition).getCloudShops().get(childPosition);
            Log.d(TAG, "Click " + cloudShop.getName());

            // Clearing every flag before setting one keeps exactly one item selected. Both
            // adapters are then refreshed, so the tick also moves in the list that is currently
            // hidden.
            for ( CityListBean cloudShop2 : cloudShops) {
                cloudShop2.setSelected(false);
            }
            cloudShop.setSelected(true);
            ItemCloudShopListDialogFragment.this.selectedCloudShop = cloudShop;

            adapter.notifyDataChanged(); // 变更适配器数据
            filterAdapter.notifyDataSetChanged();
        });
        recyclerView.setAdapter(adapter);

        // 过滤选项点击事件
        filterAdapter.setOnClickListener((position) -> {
            // The position was captured when the row was bound and indexes the adapter's current
            // results. Those results hold the same objects as cloudShops, so the reset below
            // reaches them.
            CityListBean cloudShop = filterAdapter.filterCloudShops.get(position);
            Log.d(TAG, "Click " + cloudShop.getName());

            for ( CityListBean cloudShop2 : cloudShops) {
                cloudShop2.setSelected(false);
            }
            cloudShop.setSelected(true);
            ItemCloudShopListDialogFragment.this.selectedCloudShop = cloudShop;

            adapter.notifyDataChanged();
            filterAdapter.notifyDataSetChanged();
        });
        filterRecyclerView.setAdapter(filterAdapter);

        // 搜索窗口事件
        filterText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text switches to the flat filtered list. Clearing the field only swaps back
                // to the grouped list and leaves the last results and their stored filter text in
                // place.
                if (s.length() > 0) {
                    filterAdapter.filter(s.toString());
                    recyclerView.setVisibility(View.GONE);
                    filterRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    filterRecyclerView.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Implemented by the host activity and called on each confirm tap.
     */
    public interface OnSelectedListener {
        void onSelect(CityListBean cloudShop);
    }

    // 分组列表适配器
    private static class GroupedCloudShopAdapter extends GroupedRecyclerViewAdapter {

        private GroupedCloudShop groupedCloudShop;

        public GroupedCloudShopAdapter(Context context, GroupedCloudShop groupedCloudShop) {
            super(context);
            this.groupedCloudShop = groupedCloudShop;
        }

        @Override
        public int getGroupCount() {
            // Guards against the null that toGrouped returns for an empty list.
            return groupedCloudShop == null ||
                    groupedCloudShop.getGroupedCloudShopHeads() == null ? 0 : groupedCloudShop.getGroupedCloudShopHeads().size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Each level is checked for null, so a missing group list or item list shows as empty
            // instead of throwing.
            if (groupedCloudShop == null) return 0;
            List<GroupedCloudShop.GroupedCloudShopHead> groupedCloudShopHeads = groupedCloudShop.getGroupedCloudShopHeads();
            if (groupedCloudShopHeads == null) return 0;
            GroupedCloudShop.GroupedCloudShopHead groupedCloudShopHead = groupedCloudShopHeads.get(groupPosition);
            if (groupedCloudShopHead == null) return 0;

            List<CityListBean> cloudShops = groupedCloudShopHead.getCloudShops();
            if (cloudShops == null) return 0;

            return cloudShops.size();
        }

        /**
         * Every group gets a header bound to its title and a footer whose layout is shown but
         * never bound.
         */
        @Override
        public boolean hasHeader(int groupPosition) {
            return true;
        }

        @Override
        public boolean hasFooter(int groupPosition) {
            return true;
        }

        @Override
        public int getHeaderLayout(int viewType) {
            return R.layout.dialog_cloud_shop_head;
        }

        @Override
        public int getFooterLayout(int viewType) {
            return R.layout.dialog_cloud_shop_foot;
        }

        @Override
        public int getChildLayout(int viewType) {
            return R.layout.dialog_cloud_shop_item;
        }

        @Override
        public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
            TextView headText = holder.get(R.id.tv_cloud_shop_head_title);
            headText.setText(groupedCloudShop.getGroupedCloudShopHeads().get(groupPosition).getHeadTitle());

        }

        @Override
        public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

        }

        @Override
        public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition,
                                          int childPosition) {
            TextView text = holder.get(R.id.text);
            CityListBean cloudShop = groupedCloudShop.getGroupedCloudShopHeads().get(groupPosition).getCloudShops().get(childPosition);

            ImageView imageView = holder.get(R.id.iv_selected);
            if (cloudShop.isSelected()) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }

            text.setText(cloudShop.getName());
            View dialogItemLineTextView = holder.get(R.id.fl_item_line);
            // The divider is hidden under a group's last item: in a group of three, childPosition
            // 2 hides it while 0 and 1 show it. Rows are recycled, so both branches must set the
            // visibility.
            if(childPosition == groupedCloudShop.getGroupedCloudShopHeads().get(groupPosition).getCloudShops().size() -1){
                dialogItemLineTextView.setVisibility(View.GONE);
            }else{
                dialogItemLineTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    // 过滤搜索适配器
    private static class FilterCloudShopAdapter extends RecyclerView.Adapter<FilterViewHolder> {

        /**
         * Current search results, holding references to items from cloudShops; it holds the full
         * list until the first call to filter.
         */
        private List<CityListBean> filterCloudShops = new ArrayList<>();
        private final List<CityListBean> cloudShops;
        private OnFilterItemClickListener onClickListener;

        private FilterCloudShopAdapter(List<CityListBean> cloudShops) {
            this.cloudShops = cloudShops;
            filterCloudShops.addAll(cloudShops);
        }

        @NonNull
        @Override
        public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FilterViewHolder(LayoutInflater.from(parent.getContext()), parent);
        }

        @Override
        public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
            // The handler keeps the position from bind time, which matches the results until the
            // next notifyDataSetChanged rebinds the rows.
            holder.itemView.setOnClickListener(v -> {
                if (onClickListener != null) {
                    onClickListener.onFilterItemClick(position);
                }
            });

            CityListBean cloudShop = filterCloudShops.get(position);
            String name = cloudShop.getName();
            String cloudShopNameFilter = cloudShop.getNameFilter();
            if (cloudShop.isSelected()) {
                holder.selectedImageView.setVisibility(View.VISIBLE);
            } else {
                holder.selectedImageView.setVisibility(View.GONE);
            }
            // An item with no stored filter text is shown plain; otherwise the first occurrence of
            // that text is coloured.
            if (TextUtils.isEmpty(cloudShopNameFilter)) {
                holder.text.setText(name);
            } else {
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#F4371C"));
                SpannableString spannableString = new SpannableString(name);
                // Every item in the results had its nameFilter set to the matching query by
                // filter, so indexOf finds it. For example, the name "上海一店" with the query "海"
                // gives index 1 and a span over characters 1 to 2.
                int index = name.indexOf(cloudShopNameFilter);
                spannableString.setSpan(foregroundColorSpan, index, index + cloudShopNameFilter.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                holder.text.setText(spannableString);
            }
        }

        @Override
        public int getItemCount() {
            return filterCloudShops == null ? 0 : filterCloudShops.size();
        }

        /**
         * 获取过滤的数据
         */
        public void filter(String s) {
            // A case-sensitive substring match over the full list that keeps the input order. The
            // query is stored on each match so onBindViewHolder can highlight it, while
            // non-matching items keep whatever filter text they had before.
            filterCloudShops.clear();
            for (CityListBean cloudShop : cloudShops) {
                if (cloudShop.getName().contains(s)) {
                    cloudShop.setNameFilter(s);
                    filterCloudShops.add(cloudShop);
                }
            }
            notifyDataSetChanged();
        }

        public void setOnClickListener(OnFilterItemClickListener onClickListener) {
            this.onClickListener = onClickListener;

        }
    }

    private interface OnFilterItemClickListener {
        void onFilterItemClick(int position);
    }

    // 搜索列表项
    private static class FilterViewHolder extends RecyclerView.ViewHolder {
        private final TextView text;
        private final ImageView selectedImageView;

        FilterViewHolder(LayoutInflater inflater, ViewGroup viewGroup) {
            // Reuses the grouped list's item layout, so both lists share the same text and tick
            // views.
            super(inflater.inflate(R.layout.dialog_cloud_shop_item, viewGroup, false));
            text = itemView.findViewById(R.id.text);
            selectedImageView = itemView.findViewById(R.id.iv_selected);
        }
    }
}
