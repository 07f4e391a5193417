/*
 * Binds each course order to an item_my_class row and sets its action button from the order state.
 * stateText and actionText turn the state code into labels, and a state with no action label hides
 * the button. Taps call the presenter to cancel ("1") or for a refund ("3"). Otherwise they open
 * the comment screen ("5") or the refund detail, passing the order's ids as extras.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.reponse.MyClassEntity;
import com.telnoro.children.ui.MyFragment.MyClass.ClassFragment.MyClassContract;
import com.telnoro.children.ui.MyFragment.MyClassComment.MyClassCommActivity;
import com.telnoro.children.ui.MyFragment.MyRefunds.MyRefundsActivity;

import java.util.List;

/**
 * The user's course orders. The row's action follows the order state: "1" unpaid (cancel),
 * "3" paid (apply for a refund), "5" finished (comment), "6"/"8"/"9" refund states (refund detail).
 */
public class ClassListAdapter3 extends SimpleListAdapter<MyClassEntity.Data> {
    private final MyClassContract.Presenter presenter;

    public ClassListAdapter3(Context context, List<MyClassEntity.Data> list, String classType, MyClassContract.Presenter presenter) {
        super(context, list);
        this.presenter = presenter;
    }

    @Override
    protected int layoutId() {
        return R.layout.item_my_class;
    }

    @Override
    protected void bind(int position, final MyClassEntity.Data item, View row) {
        image(row, R.id.item_my_class_photo, item.getCoursePhoto());
        text(row, R.id.item_my_class_name, item.getCourseName());
        text(row, R.id.item_my_class_price, money(item.getOrderAmount()));
        text(row, R.id.item_my_class_time, item.getCreateTime());
        // A null state becomes "" so the string switches below never get null. "" has no labels,
        // so its button is hidden.
        final String state = item.getState() == null ? "" : item.getState();
        text(row, R.id.item_my_class_state, stateText(state));
        TextView action = find(row, R.id.item_my_class_action);
        String label = actionText(state);
        // The button is shown only when actionText gives a label, which happens for states 1, 3,
        // 5, 6, 8 and 9.
        action.setVisibility(label == null ? View.GONE : View.VISIBLE);
        action.setText(label);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only states with a visible button can be tapped, so default is reached here only
                // for "6", "8" or "9".
                switch (state) {
                    case "1":
                        // Cancelling goes through the presenter with the child order id
                        // (sonOrderId), not the order number.
                        presenter.requestCancelOrder(item.getSonOrderId());
                        break;
                    case "3":
                        // The refund request passes both the child order id and the order number
                        // to the presenter.
                        presenter.requestRefundDetail(item.getSonOrderId(), item.getOrderSn());
                        break;
                    case "5":
                        open(MyClassCommActivity.class, "classImg", imageUrl(item.getCoursePhoto()),
                                "classTitle", item.getCourseName(), "id", item.getId(),
                                "belongId", item.getBelongId(), "orderSn", item.getOrderSn());
                        break;
                    default:
                        // Passes fromActivity "1", the order number and the raw state code to
                        // MyRefundsActivity.
                        open(MyRefundsActivity.class, "fromActivity", "1", "orderSn", item.getOrderSn(), "state", state);
                        break;
                }
            }
        });
    }

    /**
     * Codes with no entry here, "" included, show no state text. For example, "8" gives 退款中 and
     * "2" gives an empty string.
     */
    private static String stateText(String state) {
        switch (state) {
            case "1": return "待付款";
            case "3": return "待上课";
            case "5": return "已完成";
            case "6": return "已退款";
            case "8": return "退款中";
            case "9": return "退款失败";
            default: return "";
        }
    }

    /**
     * Returns null for states with no action, and bind uses that null to hide the button. States
     * "6", "8" and "9" share one label.
     */
    private static String actionText(String state) {
        switch (state) {
            case "1": return "取消订单";
            case "3": return "申请退款";
            case "5": return "评价";
            case "6":
            case "8":
            case "9": return "退款详情";
            default: return null;
        }
    }
}
