/*
 * Builds and shows the app's modal dialogs: confirmations, messages, text input, pick lists, a
 * group-buy quantity picker, side and bottom sheets, and progress or loading indicators. Each show
 * method closes what this helper tracks, stores a new Dialog in the shared field `dialog`,
 * inflates a layout and wires its buttons. The buttons dismiss the dialog and then report through
 * DialogListener, DialogItemListener or MyDialogBuyListener. The group-buy flow turns GoodsDetail
 * entries into Product rows and keeps each row's chosen amount on its Product. It recomputes the
 * totalPrice and totalCount fields after every change and shows the sheet through
 * showBottomDialog. dismissAll closes the spinner in progressDialog, the current `dialog` and the
 * dialog held in MyUtil.dialog.
 */
package common;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hyphenate.easeui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.CommonEntity;
import model.GoodsDetail;
import model.GroupBuyBasicsBean;
import model.ImagesBean;
import model.Product;
import model.Reason;
import model.ShopCart;
import model.Sku;

import top.norlerex.me.SettingActivity;

/**
 * Keeps one Context for all inflation and one current Dialog reference, which every show method
 * replaces. dismissAll can therefore only close the dialog most recently built here, plus the
 * progress spinner and MyUtil.dialog.
 */
public class MyProgressDialog{
    /**
     * Set only by showProgress and closed by dismissAll. Each showProgress call builds a new
     * ProgressDialog and overwrites this reference.
     */
    ProgressDialog progressDialog;
    /**
     * Current dialog, shared by all show methods. Click handlers read this field when the click
     * happens, not when they were wired, so a handler acts on whatever dialog the field holds at
     * that moment.
     */
    Dialog dialog;
    /**
     * Used for inflation, resources and toasts. showInputDialog casts it to Activity, so that
     * method needs an Activity context.
     */
    Context context;

    /**
     * Only stores the context. No dialog is created until a show method runs.
     */
    public MyProgressDialog(Context context){
        this.context = context;
    }
    /**
     * 确认对话框
     * @param title 标题
     * @param centerMessage 中间信息
     * @param cancelTitle 取消按钮的文本
     * @param confirmTile 确认按钮的文本
     * @param cancel 对话框显示外面点击是否可以取消
     * @param listener 确认对话框选择之后的回调
     */
    public Dialog showConfirmDialog(String title, String centerMessage, String cancelTitle, String confirmTile, boolean cancel, final DialogListener listener){
        // Stays null if any step below throws, so the caller then gets null even though
        // this.dialog may already hold the new dialog.
        Dialog dialog = null;
        try {
            // Closes everything this helper tracks, including any progress spinner, before the
            // field is overwritten. This keeps the previous dialog from staying on screen without
            // a reference to it.
            if (this.dialog!=null) dismissAll();
            this.dialog = new Dialog(context, R.style.MyDialogStyle);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
            // A null or empty title hides the whole title row rather than showing a blank header.
            // A non-empty title is parsed as HTML, so simple tags in it are rendered.
            if (title!=null && title.length()>0) {
                TextView tvTitle = view.findViewById(R.id.title);
                tvTitle.setText(Html.fromHtml(title));
            }else{
                view.findViewById(R.id.title_lay).setVisibility(View.GONE);
            }
            // The close icon only dismisses; the listener is not called. A caller that waits for
            // onResult gets no answer when the user closes this way.
            View ivClose = view.findViewById(R.id.close);
            ivClose.setVisibility(View.VISIBLE);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyProgressDialog.this.dialog.dismiss();
                }
            });
            TextView tv_dialog_content = view.findViewById(R.id.tv_dialog_message);
            // The centre message is also parsed as HTML, like the title and the button labels.
            tv_dialog_content.setText(Html.fromHtml(centerMessage));
            TextView tv_btn_left = view.findViewById(R.id.tv_no);
            // A null label hides its button, but an empty string still shows it with no text. For
            // example, cancelTitle null and confirmTile "OK" gives a single right button that
            // reports onResult(true, "").
            if (cancelTitle==null){
                tv_btn_left.setVisibility(View.GONE);
            }else {
                tv_btn_left.setText(Html.fromHtml(cancelTitle));
                tv_btn_left.setVisibility(View.VISIBLE);
                tv_btn_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyProgressDialog.this.dialog.dismiss();
                        if (listener!=null){
                            // The cancel button reports false with an empty value. The confirm
                            // button below reports true, also with an empty value.
                            listener.onResult(false,"");
                        }
                    }
                });
            }
            TextView tv_btn_right = view.findViewById(R.id.tv_yes);
            if(confirmTile==null){
                tv_btn_right.setVisibility(View.GONE);
            }else{
                tv_btn_right.setText(Html.fromHtml(confirmTile));
                tv_btn_right.setVisibility(View.VISIBLE);
                tv_btn_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyProgressDialog.this.dialog.dismiss();
                        if (listener!=null){
                            listener.onResult(true,"");
                        }
                    }
                });
            }
            // When both buttons are hidden, the divider above them is hidden too. Only the close
            // icon, and touch-outside if allowed, can then dismiss the dialog.
            if (tv_btn_right.getVisibility() == View.GONE && tv_btn_left.getVisibility() == View.GONE){
                view.findViewById(R.id.line_hz_1).setVisibility(View.GONE);
            }
            // `cancel` controls only dismissal by touching outside the window. The back key is not
            // configured here.
            this.dialog.setCanceledOnTouchOutside(cancel);
            this.dialog.setContentView(view);
            if (this.dialog.isShowing()) this.dialog.dismiss();
            this.dialog.show();
            dialog = this.dialog;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }


    /**
     * 显示信息确认对话框
     * @param message 显示的信息
     * @param cancel 是否可以取消
     * @param listener 对话框确认回调
     */
    public Dialog showMessageDialog(String message, boolean cancel, final DialogListener listener){
        // Works like showConfirmDialog with the dialog_message layout: the button labels come from
        // the layout, and the message is rendered as HTML.
        Dialog dialog = null;
        try {
            if (this.dialog!=null) dismissAll();
            this.dialog = new Dialog(context, R.style.MyDialogStyle);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_message, null);
            TextView tv_dialog_content = view.findViewById(R.id.tv_dialog_message);
            tv_dialog_content.setText(Html.fromHtml(message));
            // tv_yes reports true and tv_no reports false, both with an empty value, after the
            // dialog is dismissed.
            TextView tv_btn_right = view.findViewById(R.id.tv_yes);
            tv_btn_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyProgressDialog.this.dialog.dismiss();
                    if (listener!=null){
                        listener.onResult(true,"");
                    }
                }
            });
            TextView tv_btn_left = view.findViewById(R.id.tv_no);
            tv_btn_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyProgressDialog.this.dialog.dismiss();
                    if (listener!=null){
                        listener.onResult(false,"");
                    }
                }
            });
            this.dialog.setCanceledOnTouchOutside(cancel);
            this.dialog.setContentView(view);
            this.dialog.show();
            dialog = this.dialog;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dialog;
    }


    /**
     * 只有左右按钮的对话框
     * @param message 中间的信息
     * @param cancel 可否显示外面点击取消
     * @param listener 回调接口
     * @param leftText 左边的按钮文本
     * @param rightText 右边的按钮文本
     * @return Dialog
     */
    public Dialog showTwoButtonDialog(String message, boolean cancel, final DialogListener listener, final String leftText, final String rightText){
            // Unlike the sibling methods, this one dismisses unconditionally and creates the
            // Dialog before entering the try block. A failure while constructing the Dialog
            // therefore reaches the caller instead of being printed.
            dismissAll();
            dialog = new Dialog(context, R.style.MyDialogStyle);
            try {
                View view = LayoutInflater.from(context).inflate(R.layout.dialog_message, null);
                TextView tv_dialog_content = view.findViewById(R.id.tv_dialog_message);
                tv_dialog_content.setText(Html.fromHtml(message));
                TextView tv_btn_right = view.findViewById(R.id.tv_yes);
                // leftText labels the tv_yes view and rightText labels tv_no, and each click
                // passes its own label back. tv_yes gives onResult(true, leftText) and tv_no gives
                // onResult(false, rightText). A null or empty label keeps the layout's default
                // text, but the callback still receives that null or empty value.
                if (leftText!=null && leftText.length()>0) tv_btn_right.setText(leftText);
                tv_btn_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // `dialog` here is the field, read at click time. The handler dismisses
                        // whichever dialog the field holds then.
                        dialog.dismiss();
                        if (listener!=null){
                            listener.onResult(true,leftText);
                        }
                    }
                });
                TextView tv_btn_left = view.findViewById(R.id.tv_no);
                if (rightText!=null && rightText.length()>0) tv_btn_left.setText(rightText);
                tv_btn_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        if (listener!=null){
                            listener.onResult(false,rightText);
                        }
                    }
                });
                dialog.setCanceledOnTouchOutside(cancel);
                dialog.setContentView(view);
                dialog.show();
            }catch (Exception e){
                e.printStackTrace();
            }
            return dialog;
    }

    /**
     * 左边按钮拨打联系电话的对话框
     * @param cancel 可否显示外面点击取消
     */
    public Dialog showActionDialog(boolean cancel){
        // Needs no listener. The left button dials the number from the contact_phone string
        // resource through MyUtil.dialPhone, and the right button calls
        // SettingActivity.returnToLogin. Both dismiss the dialog first.
        Dialog dialog = null;
        try {
            if (this.dialog!=null) dismissAll();
            this.dialog = new Dialog(context, R.style.MyDialogStyle);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_action_sheet, null);
            TextView tv_yes = view.findViewById(R.id.bt_left);
            tv_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyProgressDialog.this.dialog.dismiss();
                    MyUtil.dialPhone(context,MyUtil.getStringRes(context,R.string.contact_phone));
                }
            });
            TextView tv_no = view.findViewById(R.id.bt_right);
            tv_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyProgressDialog.this.dialog.dismiss();
                    SettingActivity.returnToLogin();
                }
            });
            this.dialog.setCanceledOnTouchOutside(cancel);
            this.dialog.setContentView(view);
            this.dialog.show();
            dialog = this.dialog;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dialog;
    }

    /**
     * 自定义按钮文字的对话框
     * @param cancel 可否显示外面点击取消
     * @param msg 中间显示的信息
     * @param btnLeftString 左边的按钮文字信息
     * @param btnRightString 右边的按钮文字信息
     * @param listener 点击回调接口
     */
    public Dialog showDialogWithButtons(boolean cancel, String msg, String btnLeftString, String btnRightString, final DialogListener listener){
        // Reuses the dialog_action_sheet layout but sets the centre message and both labels as
        // plain text. Unlike the other dialogs, nothing here is parsed as HTML.
        Dialog dialog = null;
        try {
            if (this.dialog!=null) dismissAll();
            this.dialog = new Dialog(context, R.style.MyDialogStyle);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_action_sheet, null);


            TextView tv_msgCenter = view.findViewById(R.id.tv_msgCenter);
            tv_msgCenter.setText(msg);

            TextView tv_yes = view.findViewById(R.id.bt_left);
            tv_yes.setText(btnLeftString);
            tv_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyProgressDialog.this.dialog.dismiss();
                    // The listener is called without a null check, so callers must pass one. With
                    // null, the click handler throws outside this try block.
                    listener.onResult(true,"");
                }
            });

            TextView tv_no = view.findViewById(R.id.bt_right);
            tv_no.setText(btnRightString);
            tv_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyProgressDialog.this.dialog.dismiss();
                    listener.onResult(false,"");
                }
            });

            this.dialog.setCanceledOnTouchOutside(cancel);
            this.dialog.setContentView(view);
            this.dialog.show();
            dialog = this.dialog;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dialog;
    }

    /**
     * 简单通用的对话框名
     */
    public interface DialogListener{
        /**
         *
         * @param action true 确认,false 取消
         * @param value 回调的内容
         */
        void onResult(boolean action,String value);
    }
    /**
     * 列表点击回调
     */
    public interface DialogItemListener{
        /**
         * 列表item点击
         * @param position 点击的位置
         * @param value 点击的内容
         */
        void onItemSelected(int position, String value);
    }
    /**
     * 立即拼单回调
     */
    public interface MyDialogBuyListener {
        /**
         * boolean cancel = true 时 , 立即拼单回调
         * @param listDatas
         */
        void onBuyProducts(List<Product> listDatas);

        /**
         * boolean cancel = false 时 , 加入购物车回调
         * @param listDatas
         */
        void onAddToCart(List<ShopCart> listDatas);
    }

    /**
     * 多选时最多可选的个数
     */
    public static int maxSelectCount = 3;
    /**
     * Static, so it is shared by every instance. Multi-select clicks in showListDialog raise and
     * lower it and compare it against the static maxSelectCount, which defaults to 3.
     * showListDialog does not reset it when a new list opens.
     */
    public static int selectedCount = 0; //选择的个数

    /**
     * 输入框对话框
     * @param maxLength 最大长度
     * @param inputType 输入类型
     * @param title 标题
     * @param cancel 是否可以外层取消
     * @param listener 回调接口
     * @param hint 提示内容
     * @param defaultText 输入框默认内容
     */
    public void showInputDialog(int maxLength, int inputType,final String title, boolean cancel, final DialogListener listener, String hint, String defaultText) {
        // Builds a single-field input dialog. The text is returned only through the OK button, and
        // only when it is non-empty.
        if (this.dialog!=null) dismissAll();
        this.dialog = new Dialog(context, R.style.MyDialogStyle);
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_input, null);
            final TextView tvTitle = view.findViewById(R.id.tv_dialog_message);
            final TextView ok = view.findViewById(R.id.tv_yes);
            final EditText editText = view.findViewById(R.id.content);
            // Focuses the field and raises the keyboard immediately. Both buttons later call the
            // same helper with false before dismissing.
            MyUtil.focusAndShowKeyboard(editText,context,true);

            // A negative inputType keeps the type set in the layout; zero or any positive value
            // replaces it.
            if (inputType>-1){
                editText.setInputType(inputType);
            }
            // Only the exact combination number plus decimal flag installs
            // MyUtil.decimalInputFilter, with the arguments 2 and 5. That call casts the context
            // to Activity.
            if (inputType == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)){
                MyUtil.decimalInputFilter((Activity) context,editText,2,5);
            }
            // Only values above 5 install a length limit. For example, 20 gives LengthFilter(20),
            // while 5 or less adds no limit here. setFilters replaces the field's whole filter
            // array.
            if (maxLength>5) {
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }
            if (!TextUtils.isEmpty(hint)){
                editText.setHint(hint);
            }
            tvTitle.setText(title);

            // Pre-fills the field and moves the cursor to the end so typing appends to the
            // default.
            if (defaultText!=null && defaultText.length()>0) {
                editText.setText(defaultText);
                editText.setSelection(editText.getText().length());
            }
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Empty input keeps the dialog open and shows a short message built from the
                    // title. Whitespace counts as input because TextUtils.isEmpty does not trim.
                    String value = editText.getText().toString();
                    if(TextUtils.isEmpty(value)){
                        if (TextUtils.isEmpty(title)){
                            MessageBox.showShort((Activity) context, "");
                        }else {
                            MessageBox.showShort((Activity) context, ""+title+"");
                        }

                    }else{
                        MyUtil.focusAndShowKeyboard(editText,context,false);
                        // Hides the keyboard before dismissing, then returns the current field
                        // text with true.
                        dialog.dismiss();
                        if (listener!=null){
                            listener.onResult(true,editText.getText().toString());
                        }
                    }
                }
            });
            TextView cancle = view.findViewById(R.id.tv_no);
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyUtil.focusAndShowKeyboard(editText,context,false);
                    dialog.dismiss();
                    if (listener!=null){
                        listener.onResult(false,"");
                    }
                }
            });

            this.dialog.setCanceledOnTouchOutside(cancel);
            this.dialog.setContentView(view);
            this.dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    ////展示底部对话框----------------------------------------------------------------------------------------------------------
    public void showBottomDialog( Context context, View view) {
        // Closes only the current field dialog, not the progress spinner, and builds the new one
        // from the passed context rather than the stored one.
        if (dialog!=null) dialog.dismiss();
        dialog = new Dialog(context, R.style.MyDialogStyleBottom);
        if (dialog!=null && dialog.isShowing()) dialog.dismiss();
        // The dialog is shown first. Its window is then stretched to the full screen width, pinned
        // to the bottom and given the slide animation style, and the content view is attached
        // last.
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) MyUtil.getScreenWidth(context); // 设置宽度
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.my_dialog_anim_hz); // 动画
        dialog.setContentView(view);
        // A null view is tolerated only for the entry animation. The content view is set either
        // way.
        if (view!=null){
            view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in));
        }
    }



    ////弹出立即拼单对话框----------------------------------------------------------------------------------------------------------

    /**
     * 拼单弹出产品选择对话框
     * @param goodsInfo 拼单详细信息
     * @param cancel 点击显示窗外面可否取消
     * @param listener 回调拼单或者加入购物车
     */

    public void showGroupBuyDialog(final GoodsDetail goodsInfo, final boolean cancel, final MyDialogBuyListener listener) {
        // Converts each group-buy entry of goodsInfo into a Product that carries the remaining
        // quantity, its SKUs and display data. The Products are then collected into the rows the
        // sheet shows.
        List<GroupBuyBasicsBean> groupBuys =goodsInfo.getGroupBuys();
        final List<Product> listDatas = new ArrayList<>();
        for (int i = 0; i < groupBuys.size(); i++) {
            GroupBuyBasicsBean gb =groupBuys.get(i);
            Product product = new Product();
            //拼单总量-已支付的
            int count = gb.getAmount() - gb.getPayCount();

            // Preselects 1 only when goodsInfo has exactly one group-buy entry and it still has
            // stock. The test uses the unfiltered list, so with two entries and one filtered out
            // later, the survivor still starts at 0.
            if (groupBuys.size() == 1 && count>0) {
                product.setAmount(1L);  // 拼单数只有一个，默认购买数为 1
            } else {
                product.setAmount(0L);
            }
            product.setMaxCount(count);
            MyUtil.logInfo(gb.getColor() + " 可下单数量："+count);
            product.setColor(gb.getColor());
            product.setProductId(gb.getProductId());
            product.setGroupBuyProductId(gb.getGroupBuyId());
            product.setGroupBuyId(gb.getGroupBuyId());
            product.setState(gb.getState());

            product.setSkus(gb.getSkus());
            product.setUnit(gb.getUnit());
            product.setGroupBuyUnit(gb.getGroupBuyUnit());

            //图片
            ImagesBean covers = new ImagesBean();
            covers.setSmallPath(goodsInfo.getProductInfo().getCovers().size() > 0 ? goodsInfo.getProductInfo().getCovers().get(0).getSmallPath() : "");
            product.setCovers(goodsInfo.getProductInfo().getCovers());
            product.setColorImage(gb.getColorImage());

            product.setPayCount(gb.getPayCount());
            product.setPrice(goodsInfo.getProductInfo().getPrice());
            product.setTitle(goodsInfo.getProductInfo().getTitle());
            product.setFactoryId(goodsInfo.getFactoryInfo().getFactoryId());
            // Keeps only entries with stock left and a state of 1 or 2. Rows dropped here never
            // reach the UI or the callbacks.
            if (count > 0 && (product.getState() ==1 || product.getState() ==2)) {
                listDatas.add(product);
            }
        }

        // With no eligible row, a long toast is shown and the method returns. No dialog is built
        // and the listener is never called.
        if (listDatas.size() <= 0) {
            MessageBox.showLong(context, "该拼单商品不能再拼单了");
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        View groupBuyView = inflater.inflate(R.layout.dialog_group_buy, null);

        ImageView ivColorImage = groupBuyView.findViewById(R.id.iv_color_image);
        TextView tvTitle = groupBuyView.findViewById(R.id.tv_title);
        TextView tvPrice = groupBuyView.findViewById(R.id.tv_price);
        final LinearLayout colorsLay = groupBuyView.findViewById(R.id.colors_lay);
        final LinearLayout colorsLay2 = groupBuyView.findViewById(R.id.skus_lay);
        final TextView tvTotalPrice = groupBuyView.findViewById(R.id.tv_total_price);
        final TextView tvTotalCount = groupBuyView.findViewById(R.id.tv_total_amount);

        //初始化数据
        if (goodsInfo!=null && TextUtils.isEmpty(listDatas.get(0).getColorImage())) {
            String img = listDatas.get(0).getCovers().size() > 0 ? listDatas.get(0).getCovers().get(0).getSmallPath() : ".";
            GlideUtil.loadUrlOrDefault(context,img,ivColorImage);
        }else{
            GlideUtil.loadUrlOrDefault(context,listDatas.get(0).getColorImage(),ivColorImage);
        }

        //关闭该弹出框
        View iv_close = groupBuyView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAll();
            }
        });
        tvTitle.setText(goodsInfo.getProductInfo().getTitle());

        // Shows the product price, formatted by MyUtil.formatCurrency and coloured with the
        // colorHz resource, followed by "/" and the unit of the first entry of the unfiltered
        // group-buy list.
        tvPrice.setText(Html.fromHtml("<font color=\"" + context.getResources().getString(R.string.colorHz) + "\">" + MyUtil.formatCurrency(goodsInfo.getProductInfo().getPrice()) + " </font>/" + groupBuys.get(0).getUnit()));


        // Each row adds a quantity line to colorsLay and a colour chip to colorsLay2 in the same
        // order. A chip's child index therefore equals its index in listDatas, which the chip
        // click handler relies on.
        for (int i = 0; i < listDatas.size(); i++) {
            final Product product = listDatas.get(i);
            final List<Sku> skus = product.getSkus();

            View mLay = inflater.inflate(R.layout.ad_product_buy_color_item, null);
            TextView tvColor = mLay.findViewById(R.id.tv_color);
            TextView tvSku = mLay.findViewById(R.id.tv_sku);
            TextView tvUnit = mLay.findViewById(R.id.tv_unit);
            final EditText etCount = mLay.findViewById(R.id.et_count);

            View colorView = inflater.inflate(R.layout.ad_product_buy_color_item2, null);
            final TextView tvColor2 = colorView.findViewById(R.id.tv_color2);
            tvColor2.setText(product.getColor());
            tvUnit.setText(product.getGroupBuyUnit());

            tvSku.setVisibility(skus.size() > 0 ? View.VISIBLE : View.GONE);

            // Joins each SKU's value with its amount when the amount is positive, separated by
            // ";". For example, S with 2 and M with 0 gives "S2;M".
            String stringSku = "";
            for (int iSku = 0; iSku < skus.size(); iSku++) {
                if (TextUtils.isEmpty(stringSku)) {
                    stringSku = skus.get(iSku).getValue() + ( skus.get(iSku).getAmount() > 0 ? "" + skus.get(iSku).getAmount() + "" : "");
                } else {
                    stringSku = stringSku + ";" + skus.get(iSku).getValue() + ( skus.get(iSku).getAmount() > 0 ?  skus.get(iSku).getAmount() + "" : "");
                }
            }
            if (TextUtils.isEmpty(stringSku)) {
                stringSku = "";
            }
            tvSku.setText(stringSku);
            // The first chip starts selected, matching the header image chosen above.
            if (i == 0) {
                tvColor2.setSelected(true);
            } else {
                tvColor2.setSelected(false);
            }

            tvColor2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selects the tapped chip and clears the others, then shows that row's colour
                    // image or its first cover. If the row has neither, the header image is left
                    // unchanged.
                    for (int i1 = 0; i1 < colorsLay2.getChildCount(); i1++) {
                        View mLay = colorsLay2.getChildAt(i1);
                        TextView tvColor = mLay.findViewById(R.id.tv_color2);
                        if (tvColor ==v) {
                            tvColor.setSelected(true);
                            if (!TextUtils.isEmpty(listDatas.get(i1).getColorImage())) {
                                GlideUtil.loadUrlOrDefault(context,listDatas.get(i1).getColorImage(),ivColorImage);
                            }else{
                                if (listDatas.get(i1).getCovers().size()>0 && !TextUtils.isEmpty(listDatas.get(i1).getCovers().get(0).getSmallPath())){
                                    GlideUtil.loadUrlOrDefault(context,listDatas.get(i1).getCovers().get(0).getSmallPath(),ivColorImage);
                                }

                            }
                        } else {
                            tvColor.setSelected(false);
                        }
                    }
                }
            });

            tvColor.setText(product.getColor());
            etCount.setText("" + product.getAmount());

            // Raises the row's amount by one up to maxCount, or shows a toast at the limit.
            // setText triggers the text watcher below, which recomputes the totals.
            mLay.findViewById(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (product.getAmount() < product.getMaxCount()) {
                        product.setAmount(product.getAmount() + 1);
                        etCount.setText(String.valueOf(product.getAmount()));
                        MyUtil.focusAndShowKeyboard(etCount,context,false);
                    }else{
                        MessageBox.showLong(context, "" + product.getMaxCount() + "");
                    }
                }
            });

            // Lowers the amount by one with a floor of 0 and no message. The watcher again
            // refreshes the totals.
            mLay.findViewById(R.id.iv_sub).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (product.getAmount() > 0) {
                        product.setAmount(product.getAmount() - 1);
                        etCount.setText(String.valueOf(product.getAmount()));
                        MyUtil.focusAndShowKeyboard(etCount,context,false);
                    }
                }
            });

            etCount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                // Parses the typed quantity, caps it at maxCount, stores it on the Product and
                // refreshes the totals. The setText inside re-enters this watcher, but the second
                // pass sees the capped value and changes nothing, so it stops. For example, with
                // max 3, typing 8 becomes 3 with a toast.
                @Override
                public void afterTextChanged(Editable s) {
                    MyUtil.logInfo(etCount.getText().toString());

                    try {
                        int count = 0;
                        if (etCount.getText().toString().trim().length() > 0) {
                            count = MyUtil.parseIntSafe(etCount.getText().toString().trim());
                            // allowNegative is initialised to true and nothing here changes it, so
                            // this reset is skipped and only the upper bound is enforced.
                            if (!allowNegative && count<0){
                                    count =0;
                                    etCount.setText(String.valueOf(count));
                                }
                            if (count > product.getMaxCount()) {
                                count = product.getMaxCount();
                                etCount.setText(String.valueOf(count));
                                MessageBox.showLong(context, "" + product.getMaxCount() + "");
                            }
                            product.setAmount(count);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Runs even when the field is empty. In that case the amount keeps its
                    // previous value and the totals are simply redrawn.
                    updateTotals(listDatas, tvTotalPrice, tvTotalCount);
                }
            });

            colorsLay.addView(mLay);
            colorsLay2.addView(colorView);
        }

        // Fills the totals once before the sheet is shown so they match the preselected amounts.
        updateTotals(listDatas, tvTotalPrice, tvTotalCount);

        View button = groupBuyView.findViewById(R.id.bt_confirm);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // totalCount is the field last written by updateTotals. A zero total blocks
                // confirmation with a toast and keeps the sheet open.
                if (totalCount < 1) {
                    MessageBox.showLong(context, "");
                } else {
                    if (listener != null) {
                        // Here `cancel` selects the action, not touch-outside behaviour. True
                        // passes every listed Product, including rows with amount 0, to
                        // onBuyProducts. False builds one ShopCart per row with a positive amount,
                        // stamped with the buyer id and name from goodsInfo.
                        if(cancel) {
                            listener.onBuyProducts(listDatas);
                        }else{
                            List<ShopCart> cartList = new ArrayList<>();
                            for (int i = 0; i < listDatas.size(); i++) {
                                ShopCart shopCart = new ShopCart();
                                Product product = listDatas.get(i);
                                shopCart.setBuyerId(goodsInfo.getBuyerInfo().getId());
                                shopCart.setBuyerName(goodsInfo.getBuyerInfo().getName());
                                List<Product> items = new ArrayList<>();
                                items.add(product);
                                shopCart.setProducts(items);
                                if(product.getAmount() > 0 ) {
                                    cartList.add(shopCart);
                                }
                            }
                            listener.onAddToCart(cartList);
                        }

                    }
                    // Closes the sheet after the callback, and also when the listener is null.
                    dismissAll();

                }
            }
        });

        // showBottomDialog replaces the field dialog, so dismissAll and the close icon act on this
        // sheet afterwards.
        showBottomDialog(context, groupBuyView);
    }

    //是否允许负数
    boolean allowNegative =true;
    //金额
    double totalPrice = 0;
    /**
     * Written only by updateTotals and read by the confirm button. Being instance fields, they
     * always reflect the last group-buy sheet built by this helper.
     */
    long totalCount = 0;
    //总计
    private void updateTotals(List<Product> listDatas, TextView tvTotalPrice, TextView tvTotalCount) {
            // For each row with a positive amount, the per-unit multiplier is the sum of its SKU
            // amounts if that sum is positive, otherwise its SKU count. For example, price 2.5,
            // amount 3 and SKU amounts 2 and 4 give multiplier 6, count 18 and price 45. A row
            // without SKUs adds just its amount.
            totalPrice = 0;
            totalCount = 0;
            String unit = "";
            for (int inum1 = 0; inum1 < listDatas.size(); inum1++) {
                Product product = listDatas.get(inum1);
                // The unit shown is taken from the last row in the list, whether or not that row
                // has an amount.
                unit = product.getUnit();
                if (product.getAmount() > 0) {
                    List<Sku> skus = product.getSkus();

                    int skuAmounts = sumAmount(skus);
                    if (skus != null && skus.size() > 0) {
                        totalCount = totalCount + (skuAmounts > 0 ? skuAmounts : skus.size()) * product.getAmount();
                        totalPrice = totalPrice + product.getPrice() * product.getAmount() * (skuAmounts > 0 ? skuAmounts : skus.size());
                    } else {
                        totalCount = totalCount + product.getAmount();
                        totalPrice = totalPrice + product.getPrice() * product.getAmount();
                    }
                }
            }

            // A zero count blanks the count text, while the price still shows the formatted zero.
            if (totalCount > 0) {
                tvTotalCount.setText("" + totalCount + unit + "");
            } else {
                tvTotalCount.setText("");
            }
            tvTotalPrice.setText(MyUtil.formatCurrency(totalPrice));
        }

    //总和
    private int sumAmount(List<Sku> skus) {
            // Plain sum of SKU amounts; an empty list gives 0.
            int skuAmounts = 0;
            for (int i1 = 0; i1 < skus.size(); i1++) {
                skuAmounts = skuAmounts + skus.get(i1).getAmount();
            }
            return skuAmounts;
        }


    /**
     * 自定义列表内容对话框
     * @param singleChoice 是否单选，多选点击按钮回调返回json字符串
     * @param items 显示的列表数据结构,Bean结构请继承自CommonEntity
     * @param cancel 是否显示窗外点击可取消
     * @param listener 点击回调接口
     * @param selectedName 选择名称默认打钩
     * @param multiChoices 是否多选 ，默认false
     */

    public void showListDialog(boolean singleChoice, final List<?> items,boolean cancel,
                               final DialogItemListener listener,String selectedName,boolean... multiChoices){
            // Shows a list in single or multi mode. Single mode reports the tapped item right
            // away, while multi mode toggles check flags and reports on OK.
            try {
                if (this.dialog!=null) dismissAll();
                // A null selectedName becomes "" before it is handed to the adapter.
                if (TextUtils.isEmpty(selectedName)){
                    selectedName = "";
                }
                // Reset on every call and taken from the first varargs value only; omitting it
                // means single mode.
                this.multiSelect = false;
                if (multiChoices != null && multiChoices.length > 0) {
                    this.multiSelect = multiChoices[0];
                }
                this.dialog = new Dialog(context, R.style.MyDialogStyle);
                // The adapter is configured through its fields rather than a constructor, so all
                // four must be set before it is attached to the ListView.
                final MyProgressDialog_Adapter myProgressDialog_adapter = new MyProgressDialog_Adapter(context);
                myProgressDialog_adapter.items = items;
                myProgressDialog_adapter.singleChoice = singleChoice;
                myProgressDialog_adapter.selectedContent = selectedName;
                myProgressDialog_adapter.multiChoice = this.multiSelect;
                View view = LayoutInflater.from(context).inflate(R.layout.dialog_list, null);
                ListView listView = view.findViewById(R.id.list_view_dialog);

                // Multi mode shows the dividers and the OK and cancel buttons. OK joins the names
                // and ids of every checked CommonEntity with commas, for example A with id 1 and B
                // with id 2 give title "A,B" and ids "1,2". It then reports position -1 with that
                // map as JSON. Items that are not CommonEntity are skipped.
                if (this.multiSelect) {
                    view.findViewById(R.id.line_hz_2).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.line_shu).setVisibility(View.VISIBLE);
                    TextView okButton = view.findViewById(R.id.tv_yes);
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String displayName = "", selectedValue = "";
                            for (int i = 0; i < myProgressDialog_adapter.items.size(); i++) {
                                if (!(myProgressDialog_adapter.items.get(i) instanceof CommonEntity)) {
                                    continue;
                                }
                                CommonEntity o = (CommonEntity) myProgressDialog_adapter.items.get(i);
                                if (o.isCheck()) {
                                    if (TextUtils.isEmpty(displayName + selectedValue)) {
                                        displayName = o.getName();
                                        selectedValue = o.getId();
                                    } else {
                                        displayName = displayName + "," + o.getName();
                                        selectedValue = selectedValue + "," + o.getId();
                                    }
                                }
                            }
                            Map map = new HashMap();
                            try {
                                MyUtil.logInfo(displayName + "/" + selectedValue);
                                map.put("ids", selectedValue);
                                map.put("title", displayName);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dialog.dismiss();
                            // The listener is called unchecked in multi mode, so it must not be
                            // null.
                            listener.onItemSelected(-1, JSON.toJSONString(map));
                        }
                    });
                    TextView cancelButton = view.findViewById(R.id.tv_no);
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel only dismisses, leaving the items' check flags and
                            // selectedCount as they are.
                            dialog.dismiss();
                        }
                    });
                }
                listView.setAdapter(myProgressDialog_adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // In multi mode, checking is refused once selectedCount reaches
                        // maxSelectCount, but unchecking is always allowed. For example, at 3 of 3
                        // a new tap only shows a toast, while unchecking drops the count to 2.
                        if (multiSelect && myProgressDialog_adapter.items.get(position) instanceof CommonEntity) {
                            CommonEntity o = (CommonEntity) myProgressDialog_adapter.items.get(position);
                            if (!o.isCheck() && selectedCount>=maxSelectCount){
                                MessageBox.showShort(context, ""+maxSelectCount+"");
                            }else{
                                o.setCheck(!o.isCheck());
                                if (o.isCheck()) {
                                    selectedCount = selectedCount+1;
                                } else {
                                    selectedCount = selectedCount-1;
                                }
                                myProgressDialog_adapter.notifyDataSetChanged();
                            }
                        } else {
                            // Single mode dismisses first and then reports. A Reason reports its
                            // reasonId in place of the position along with its content, a
                            // CommonEntity reports its position and name, and any other element
                            // must be a String.
                            dialog.dismiss();
                            if (listener != null) {
                                if (items.get(position) instanceof Reason) {
                                    listener.onItemSelected(((Reason) items.get(position)).getReasonId(), ((Reason) items.get(position)).getContent());
                                } else if (items.get(position) instanceof CommonEntity) {
                                    listener.onItemSelected(position, ((CommonEntity) items.get(position)).getName());
                                } else {
                                    listener.onItemSelected(position, (String) items.get(position));
                                }
                            }
                        }
                    }
                });

                this.dialog.setCanceledOnTouchOutside(cancel);
                this.dialog.setContentView(view);
                this.dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    /**
     * 多选
     */
    boolean multiSelect = false;


    /**
     * 显示等待进度条
     * @param messages 显示的信息
     */
    public void showProgress(String...messages){
        // Each call creates a new spinner that ignores outside touches, using the first message or
        // "". Error is caught as well as Exception.
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (messages!=null && messages.length>0){
                progressDialog.setMessage(messages[0]);
            }else{
                progressDialog.setMessage("");
            }
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }catch (Error e){
            e.printStackTrace();
        }
    }

    /**
     * Dismisses and then cancels each tracked dialog, including the one held in MyUtil.dialog.
     * Everything runs in one try block, so an exception from an earlier dialog skips the later
     * ones. The fields are not cleared afterwards.
     */
    public void dismissAll(){
        try {
            if (progressDialog!=null){
                progressDialog.dismiss();
                progressDialog.cancel();
            }
            if (dialog!=null){
                dialog.dismiss();
                dialog.cancel();
            }
            if (MyUtil.dialog!=null){
                MyUtil.dialog.dismiss();
                MyUtil.dialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示右边的对话框
     * @param context
     * @param view
     */
    public void showRightDialog( Context context, View view) {
        // Works like showBottomDialog but anchors the dialog to the right with full screen height.
        // The width is three quarters of the screen: the cast applies to the width first, then
        // integer division by 4, then times 3, so 1080 gives 810.
        if (dialog!=null) dialog.dismiss();
        dialog = new Dialog(context, R.style.MyDialogStyleBottom);
        if (dialog!=null && dialog.isShowing()) dialog.dismiss();
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) MyUtil.getScreenWidth(context)/4*3 ; // 设置宽度
        lp.height =(int) MyUtil.getScreenHeight(context)  ; // 设置高度
        lp.gravity = Gravity.RIGHT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.my_dialog_anim_right); // 动画
        dialog.setContentView(view);
        if (view!=null){
            view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.in_from_right));
        }
    }


    /**
     * 显示加载中对话框
     * @param loadingMessage 显示的消息
     */
    public void showLoading(String... loadingMessage) {
        // Unlike the other methods, this reuses the current field dialog when there is one and
        // only swaps its content for the loading layout. A dialog created with another style, such
        // as the bottom style, keeps that style. The loading view ignores outside touches and is
        // closed through dismissAll.
        try {
            if (dialog == null) {
                dialog = new Dialog(context, R.style.MyDialogStyle);
            }
            View view = View.inflate(context, R.layout.common_loadingdialog, null);
            TextView tv = view.findViewById(R.id.tv);
            if (loadingMessage != null && loadingMessage.length > 0) {
                tv.setText(loadingMessage[0]);
            } else {
                tv.setText("");
            }
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(view);
            // An already visible dialog is dismissed and shown again; a hidden one is simply
            // shown.
            if (dialog.isShowing()) dialog.dismiss();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }
}
