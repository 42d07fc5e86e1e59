package com.mirelor.cmyj.ui.fragment.home.profit.sell;

import com.mirelor.cmyj.ui.fragment.home.profit.AbsProfitListViewModel;

/**
 * 销售返佣任务列表的数据源（Profit、ProfitListResponse 同 AbsProfitListViewModel）
 */
public abstract class SellProfitListViewModel<P extends AbsProfitListViewModel.Profit,
        R extends AbsProfitListViewModel.ProfitListResponse<P>> extends AbsProfitListViewModel<P, R> {
}
