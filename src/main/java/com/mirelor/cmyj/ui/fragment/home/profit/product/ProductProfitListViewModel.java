package com.mirelor.cmyj.ui.fragment.home.profit.product;

import com.mirelor.cmyj.ui.fragment.home.profit.AbsProfitListViewModel;

/**
 * 派样任务列表的数据源（Profit、ProfitListResponse 同 AbsProfitListViewModel）
 */
public abstract class ProductProfitListViewModel<P extends AbsProfitListViewModel.Profit,
        R extends AbsProfitListViewModel.ProfitListResponse<P>> extends AbsProfitListViewModel<P, R> {
}
