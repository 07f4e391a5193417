/*
 * Shows the membership purchase screen with three cards and highlights whichever card the user
 * taps. initUI binds the views and groups each card's container, price, original price,
 * original-price label and price line into five parallel arrays indexed 0 to 2. noDoubleClick
 * turns a tapped card's id into that index, and checkVip restyles all cards from it. onCreate
 * loads the current user's avatar into iv right after super.onCreate, so iv must already be bound
 * by then.
 */
package com.telnoro.children.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.bean.UserInfo;
import com.telnoro.children.utils.ImageLoad;

public class OpenVipActivity extends BaseActivity {

    private ImageView iv;
    private TextView tvBack;
    private LinearLayout llVipCard1;
    private LinearLayout llVipCard2;
    private LinearLayout llVipCard3;
    // 3个会员卡布局
    private LinearLayout[] llVipArr;
    private TextView tvVip1Price;
    private TextView tvVip2Price;
    private TextView tvVip3Price;
    /**
     * Parallel to llVipArr: index i holds the price text of card i, so all five arrays must list
     * the cards in the same order.
     */
    private TextView[] tvVipPriceArr;
    private TextView tvVip1PriceOri;
    private TextView tvVip2PriceOri;
    private TextView tvVip3PriceOri;
    private TextView[] tvVipPriceOriArr;
    private TextView tvVip1PriceOriLabel;
    private TextView tvVip2PriceOriLabel;
    private TextView tvVip3PriceOriLabel;
    private TextView[] tvVipPriceOriLabelArr;
    private View priceLine1;
    private View priceLine2;
    private View priceLine3;
    private View[] lineArr;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // application is inherited from BaseActivity; when it holds no user, the avatar view is
        // left untouched.
        UserInfo userInfo = application.userInfo;
        if (userInfo != null) {
            ImageLoad.loadNetCircleCrop(application, userInfo.getUserPhote(), iv);
        }
    }

    @Override
    public void noDoubleClick(View v) {
        // Each card id maps to its zero-based index, which matches the order of the arrays built
        // in initUI.
        switch (v.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.llVipCard1:
                checkVip(0);
                break;
            case R.id.llVipCard2:
                checkVip(1);
                break;
            case R.id.llVipCard3:
                checkVip(2);
                break;
            default:
                break;
        }
    }

    /**
     * 选择哪个会员卡
     *
     * @param position vip位置，0，1，2
     */
    private void checkVip(int position) {
        // Every card is restyled on each call, not just the old and new ones, so no previous
        // selection has to be tracked. For example, position 1 gives card 2 the _s background,
        // vip_card_s text and price_icon_1/2 icons, while cards 1 and 3 get the _u background,
        // grey text and price_icon_3/4. A position outside 0..2 matches no index and leaves all
        // three unselected.
        for (int i = 0; i < llVipArr.length; i++) {
            if (i == position) {
                llVipArr[i].setBackgroundResource(R.drawable.vip_card_bg_s);
                tvVipPriceArr[i].setTextColor(ContextCompat.getColor(this, R.color.vip_card_s));
                tvVipPriceArr[i].setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.mipmap.price_icon_1), null, null, null);
                tvVipPriceOriArr[i].setTextColor(ContextCompat.getColor(this, R.color.vip_card_s));
                tvVipPriceOriArr[i].setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.mipmap.price_icon_2), null, null, null);
                tvVipPriceOriLabelArr[i].setTextColor(ContextCompat.getColor(this, R.color.vip_card_s));

                // line
                lineArr[i].setBackgroundResource(R.color.vip_card_s);
            } else {
                llVipArr[i].setBackgroundResource(R.drawable.vip_card_bg_u);
                tvVipPriceArr[i].setTextColor(ContextCompat.getColor(this, R.color.vip_card_u));
                tvVipPriceArr[i].setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.mipmap.price_icon_3), null, null, null);

                // The unselected original price and its label use the shared grey color999999
                // rather than vip_card_u.
                tvVipPriceOriArr[i].setTextColor(ContextCompat.getColor(this, R.color.color999999));
                tvVipPriceOriArr[i].setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.mipmap.price_icon_4), null, null, null);

                tvVipPriceOriLabelArr[i].setTextColor(ContextCompat.getColor(this, R.color.color999999));

                // line
                lineArr[i].setBackgroundResource(R.color.color999999);
            }
        }
    }

    @Override
    public void initUI() {
        iv = (ImageView) findViewById(R.id.iv);

        tvBack = (TextView) findViewById(R.id.tvBack);

        llVipCard1 = (LinearLayout) findViewById(R.id.llVipCard1);
        llVipCard2 = (LinearLayout) findViewById(R.id.llVipCard2);
        llVipCard3 = (LinearLayout) findViewById(R.id.llVipCard3);
        // The arrays are filled in card order 1, 2, 3, which is the index that checkVip and
        // noDoubleClick rely on.
        llVipArr = new LinearLayout[]{llVipCard1, llVipCard2, llVipCard3};

        tvVip1Price = (TextView) findViewById(R.id.tvVip1Price);
        tvVip2Price = (TextView) findViewById(R.id.tvVip2Price);
        tvVip3Price = (TextView) findViewById(R.id.tvVip3Price);
        tvVipPriceArr = new TextView[]{tvVip1Price, tvVip2Price, tvVip3Price};

        tvVip1PriceOri = (TextView) findViewById(R.id.tvVip1PriceOri);
        tvVip2PriceOri = (TextView) findViewById(R.id.tvVip2PriceOri);
        tvVip3PriceOri = (TextView) findViewById(R.id.tvVip3PriceOri);
        tvVipPriceOriArr = new TextView[]{tvVip1PriceOri, tvVip2PriceOri, tvVip3PriceOri};

        tvVip1PriceOriLabel = (TextView) findViewById(R.id.tvVip1PriceOriLabel);
        tvVip2PriceOriLabel = (TextView) findViewById(R.id.tvVip2PriceOriLabel);
        tvVip3PriceOriLabel = (TextView) findViewById(R.id.tvVip3PriceOriLabel);
        tvVipPriceOriLabelArr = new TextView[]{tvVip1PriceOriLabel, tvVip2PriceOriLabel, tvVip3PriceOriLabel};

        priceLine1 = findViewById(R.id.priceLine1);
        priceLine2 = findViewById(R.id.priceLine2);
        priceLine3 = findViewById(R.id.priceLine3);
        lineArr = new View[]{priceLine1, priceLine2, priceLine3};
    }

    @Override
    public void setOnClickListener() {
        tvBack.setOnClickListener(this);

        llVipCard1.setOnClickListener(this);
        llVipCard2.setOnClickListener(this);
        llVipCard3.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.open_vip_activity;
    }

}
