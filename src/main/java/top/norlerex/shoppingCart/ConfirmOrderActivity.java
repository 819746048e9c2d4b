/*
 * Shows an order confirmation screen for the carts passed in through the intent, lets the user
 * pick a delivery address, and creates and then pays the order. A list with an address header is
 * filled from the intent; item adapters send message -3 through the row adapter to the single
 * handler, which recomputes the total. The address comes from a locally cached list, falls back to
 * a network load (message -7), and can be changed through the address picker (request code 2).
 * Tapping pay checks the address and the carts, confirms the address in a dialog, and posts the
 * order. The handler's -4 case then either opens payment or goes to the order list, depending on
 * the user type. A broadcast receiver registered for the pay action closes the screen after a
 * successful payment, and onDestroy unregisters it.
 */
package top.norlerex.shoppingCart;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;

import common.MessageBox;
import common.MyConstant;
import common.MyProgressDialog;
import common.MyUtil;

import java.util.ArrayList;
import java.util.List;

import model.AddressNew;
import model.CreateOrder;
import model.CreateOrderProduct;
import model.CreateToOrder;
import model.Product;
import model.ShopCart;
import model.Sku;

import mybroadcast.ChangerTabReceiver;

import net.OkHttpCommon_impl;

import top.norlerex.R;
import top.norlerex.me.AddressSelectActivity;
import top.norlerex.pay.PayUtil;

/**
 * 确认订单
 *
 */
public class ConfirmOrderActivity extends BaseActivity
{

	private ListView listView;

	private ConfirmOrderActivityAdapter adapter;

	/**
	 * Filled from the inflated header view in initAddressViews, so the header must be inflated
	 * before any address refresh.
	 */
	private TextView tvReceiver, tvPhone, tvAddress;

	/**
	 * The address used for the order; null means none has been chosen, and the pay button then
	 * refuses to continue.
	 */
	private AddressNew selectedAddress;

	private String fromType;

	/**
	 * Set once the server has created the order; a non-null value makes back navigation and the
	 * pay button go on to the existing order instead of creating another.
	 */
	private CreateOrder createOrder;

	private ChangerTabReceiver changerTabReceiver;

	@BindView(R.id.tv_pay)
	TextView tv_pay;
	@BindView(R.id.tv_quantity)
	TextView tv_quantity;
	@BindView(R.id.tv_all_money)
	TextView tv_all_money;
	@BindView(R.id.tv_all_goods)
	TextView tv_all_goods;

	/**
	 * Set by the row adapter to the remark field that holds focus, so the layout listener can
	 * clear its focus when the keyboard closes.
	 */
	public EditText focusedEditText = null;
	/**
	 * Last measured difference between the root view's height and the list's height, kept to
	 * detect when that difference shrinks.
	 */
	private int keyboardHeight = 0;
	private double totalMoney = 0;
	/**
	 * Comma-joined order ids built in payOrder and handed to the payment screen.
	 */
	private String orderIdsText = "";

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// Every message first dismisses any progress dialog, whether it reports success,
			// failure or only a recalculation.
			myProgressDialog.dismissAll();
			switch (msg.what) {
				// Address list loaded from the network: the first entry is taken, then any entry
				// marked default replaces it; for A, B(default), C the result is B, and with
				// several defaults the last one wins.
				case -7:
					List<AddressNew> mAddresses = (List<AddressNew>) msg.getData().getSerializable("list");

					if(mAddresses!= null && mAddresses.size()>0){
						selectedAddress = mAddresses.get(0);

						for(int i=0;i < mAddresses.size();i++){
							if(mAddresses.get(i).getIsDefault() ==1){
								selectedAddress = mAddresses.get(i);
							}
						}
						refreshAddressView();
					}
					break;
				case -4:
					// Order created on the server; the user-update broadcast goes out before
					// branching on the user type.
					createOrder = (CreateOrder) msg.getData().getSerializable("value");
					/**通知更新用户信息*/
					Intent intent = new Intent(MyConstant.updateUserAction);
					sendBroadcast(intent);

					if(getMyUser().getType() == 0){ // 个人，去支付
						payOrder(createOrder);
					}else if(getMyUser().getType() ==1){ // 商家，跳转到订单页
						startActivity(new Intent(mContext, ShopOrderActivity.class));
						finish();
					}
					break;
				case -3:
					// 计算总价
					totalMoney = 0;
					for(int i=0;i <adapter.carts.size();i++){
						ShopCart cart = adapter.carts.get(i);
						for(int j=0;j <cart.getProducts().size(); j++){
							Product product = cart.getProducts().get(j);

							List<Sku> skus = product.getSkus();

							int skuCount = countAmount(skus);

							if(skus != null && skus.size() > 0 ){
								totalMoney += product.getPrice() * (skuCount > 0 ? skuCount * product.getAmount():(long) product.getAmount() * skus.size());
							}else {
								totalMoney += product.getPrice() * product.getAmount();
							}
						}
					}

					tv_all_money.setText(MyUtil.formatCurrency(totalMoney));
					tv_all_goods.setText("合计：");
					adapter.notifyDataSetChanged();
					break;
				case -2:
					String err = msg.getData().getString("err");
					MessageBox.showShort(ConfirmOrderActivity.this, err);
					break;

			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Adds up the amount of every SKU; a null or empty list gives 0, which callers treat as "use
	 * the SKU count instead".
	 */
	private int countAmount(List<Sku> skus){
		int count = 0;

		for(int i=0;skus != null && i < skus.size();i++){
			count = count + skus.get(i).getAmount();
		}

		return count;
	}
	/**获取指定位置的备注消息*/
	private String getRemarkAt(int position){

		String remark = "";

		// The remark comes from the cart object, which the row adapter's text watcher keeps up to
		// date as the user types.
		remark = adapter.carts.get(position).getRemark();

		return remark;
	}

	/**刷新收货地址*/
	private void refreshAddressView(){
		if(selectedAddress != null && selectedAddress.getAddress().length() > 0){
			tvReceiver.setText("收货人："+selectedAddress.getContact());
			tvPhone.setText(selectedAddress.getPhone());

			// When province and city are equal the city is left out, so the same name is not shown
			// twice.
			if(selectedAddress.getProvince().equals(selectedAddress.getCity())){
				tvAddress.setText("收货地址："+selectedAddress.getProvince() +selectedAddress.getArea()+ selectedAddress.getAddress());
			}else {
				tvAddress.setText("收货地址："+selectedAddress.getProvince() +selectedAddress.getCity() + selectedAddress.getArea() +selectedAddress.getAddress());
			}
			tvAddress.setVisibility(View.VISIBLE);
		}else {
			tvReceiver.setText("");
			tvPhone.setText("");
			tvAddress.setText("");
			tvAddress.setVisibility(View.GONE);
		}
	}

	/**初始化地址信息*/
	private void initAddressViews(View view){
		tvReceiver = (TextView) view.findViewById(R.id.tv_receiver);
		tvPhone = (TextView) view.findViewById(R.id.tv_phone);
		tvAddress = (TextView) view.findViewById(R.id.tv_address);

		tvAddress.setVisibility(View.GONE);

		View grpAddressEdit = view.findViewById(R.id.rl_address);
		/**选择收货地址*/
		grpAddressEdit.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent intent = new Intent(ConfirmOrderActivity.this, AddressSelectActivity.class);
				// Opens the picker in selection mode; the current address id is passed when one
				// exists, and the result comes back in onActivityResult under request code 2.
				intent.putExtra("type","select");

				if(selectedAddress != null){
					intent.putExtra("addressId", selectedAddress.getAddressId());
				}

				startActivityForResult(intent,2);
			}
		});

		/**从本地加载收货地址*/
		try
		{
			// Reads the cached address list, with "[]" as the default; only an empty cache
			// triggers a network load, and any parse failure is only printed.
			List<AddressNew> all = JSON.parseArray(sp.getString(MyConstant.addressDataKey, "[]"), AddressNew.class);

			if(all.size()>0){
				selectedAddress = all.get(0);
				for(int i=0;i<all.size();i++){
					if(all.get(i).getIsDefault() ==1){
						selectedAddress = all.get(i);
					}
				}
				refreshAddressView();
			}else {
				// 网络加载地址
				loadAddresses();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**提交订单*/
	private void submitOrder(String jsonAddBean){
		myProgressDialog.showLoading("正在生成订单");
		// The handler and the codes -2 and -4 go to the request helper; the handler's -2 case
		// shows an error text and its -4 case reads the created order.
		OkHttpCommon_impl okHttpCommon = new OkHttpCommon_impl<CreateOrder>(ConfirmOrderActivity.this,this.getClass(), handler, -2, -4, myProgressDialog);
		okHttpCommon.cacheName = null;
		okHttpCommon.clz = CreateOrder.class;
		okHttpCommon.myPage = null;
		okHttpCommon.isConvertToList = false;
		okHttpCommon.TAG = this.getClass().getSimpleName()+"生成订单"+"\t";
		ArrayMap<String, String> paramsMaps = new ArrayMap<>();
		paramsMaps.put("orderAddBean", jsonAddBean);
		okHttpCommon.request(paramsMaps, "http://api.shop.example/shop-app/app/orderInfo/save");
	}

	/**支付订单*/
	private void payOrder(CreateOrder createOrder){

		// Without order data, the user is told the order exists and is sent to the order list to
		// pay from there.
		if(createOrder == null){
			MessageBox.showShort(mContext,"订单已生成，请马上去付款吧！");
			startActivity(new Intent(ConfirmOrderActivity.this, ShopOrderActivity.class));
			finish();
		}else {

			orderIdsText = "";

			// Joins the ids with commas and no leading separator: ids 11 and 12 give "11,12".
			for(int i=0;i< createOrder.getOrderIds().size();i++){
				if(TextUtils.isEmpty(orderIdsText)){
					orderIdsText = createOrder.getOrderIds().get(i);
				}else {
					orderIdsText = orderIdsText + "," + createOrder.getOrderIds().get(i);
				}
			}

			PayUtil.startPayActivity(orderIdsText, createOrder.getTotalPrice(), mContext);

			finish();
		}
	}

	/**设置立即付款监听*/
	private void setPayClickListener()
	{
		tv_pay.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{

				MyUtil.hideKeyboard(ConfirmOrderActivity.this,ConfirmOrderActivity.this);

				// The checks run in order: an address id is required, then at least one cart; each
				// failure shows a message and stops.
				if(selectedAddress == null || selectedAddress.getAddressId().length() <1){
					MessageBox.showLong(ConfirmOrderActivity.this,"请选择收货地址");
					return;
				}

				if(adapter == null || adapter.carts.size() < 1){
					MessageBox.showLong(ConfirmOrderActivity.this,"暂无需要购买的商品");
					return;
				}

				// A new order is built only if none has been created yet; otherwise message -4
				// replays the existing order, so a second tap pays it instead of creating a
				// duplicate.
				if(createOrder == null || createOrder.getOrderIds().size() <=0){
					String address =	selectedAddress.getProvince().equals(selectedAddress.getCity()) ? selectedAddress.getProvince() +selectedAddress.getArea()+ selectedAddress.getAddress() :
							selectedAddress.getProvince() +selectedAddress.getCity() + selectedAddress.getArea() +selectedAddress.getAddress();

					// The dialog shows the full address, formatted the same way as the header, and
					// only "confirm" (isOk) builds and submits the order.
					myProgressDialog.showTwoButtonDialog("<h5>确认收货地址</h5>"+address+"<br>", false, new MyProgressDialog.DialogListener()
					{
						public void onResult(boolean isOk, String text)
						{

							if(isOk){
								buildAndSubmitOrder();
							}
						}
					}, "确认", "取消");
				}else {
					handler.sendEmptyMessage(-4);
				}
			}
		});
	}

	/**建立一个
	 * 订单并且提交订单*/
	private void buildAndSubmitOrder(){
		CreateToOrder createToOrder = new CreateToOrder();
		createToOrder.setAddressId(selectedAddress.getAddressId());
		List<CreateOrderProduct> products = new ArrayList<>();
		CreateOrderProduct createOrderProduct;
		// One order line per cart, taken from that cart's first product only; the cart id is sent
		// only when it is non-empty, and the remark comes from the same cart position.
		for (int i= 0;i < adapter.carts.size();i++){
			createOrderProduct = new CreateOrderProduct();
			Product product = adapter.carts.get(i).getProducts().get(0);
			createOrderProduct.setGroupBuyId(product.getGroupBuyId());
			createOrderProduct.setAmount(product.getAmount());
			if(!TextUtils.isEmpty(product.getCardId())){
				createOrderProduct.setCartsId(product.getCardId());
			}
			createOrderProduct.setRemark(getRemarkAt(i));
			products.add(createOrderProduct);
		}
		createToOrder.setProducts(products);
		// The whole request is serialized to one JSON string and sent as a single form parameter.
		submitOrder(JSON.toJSONString(createToOrder));
	}

	/**获取商品总件数*/
	private String getTotalQuantity(){

		long total = 0;
		// Counts only the first product of each cart: amount 2 with SKU amounts summing to 4 gives
		// 8, and with SKU amounts summing to 0 over 3 SKUs gives 6.
		for(int i=0;i<adapter.carts.size();i++){
			List<Sku> skus = adapter.carts.get(i).getProducts().get(0).getSkus();

			int skuCount = countAmount(skus);

			if(skus != null && skus.size() > 0 ){
				long amount = adapter.carts.get(i).getProducts().get(0).getAmount();
				total += amount * (skuCount > 0 ? skuCount:skus.size());
			}else {
				total += adapter.carts.get(i).getProducts().get(0).getAmount();
			}
		}
		return String.valueOf(total);
	}

	private void goBack(){
		// Once an order exists, leaving this screen opens the order list so the unpaid order can
		// still be found.
		if(createOrder != null){
			startActivity(new Intent(this,ShopOrderActivity.class));
		}
		finish();
	}

	@Override
	protected void initTop()
	{
		setTitle(setUmengTitle());
		btn_left.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				goBack();
			}
		});
		iv_right.setVisibility(View.GONE);
	}

	@Override
	protected int setLayout()
	{
		return R.layout.activity_confirm_order;
	}

	@Override
	protected void initView(Bundle savedInstanceState)
	{
		/**设置立即付款监听*/
		setPayClickListener();

		// The address header is inflated separately and filled before being attached to the list.
		View headerView = View.inflate(ConfirmOrderActivity.this, R.layout.header_confirm_order, null);

		initAddressViews(headerView);

		listView = (ListView) findViewById(R.id.listView);

		listView.getViewTreeObserver()
		        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		        {
			        @Override
			        public void onGlobalLayout() {

				        // The height difference grows when the keyboard opens and shrinks when it
				        // closes. For example, a drop from 900 to 100 clears the remark field's
				        // focus, so no remark stays focused with the keyboard hidden.
				        int heightDiff = listView.getRootView().getHeight() - listView.getHeight();
				        if (heightDiff < keyboardHeight && focusedEditText != null) {
					        focusedEditText.clearFocus();
				        }
				        keyboardHeight = heightDiff;
			        }
		        });

		// The header is added before setAdapter, which older ListView versions require.
		listView.addHeaderView(headerView);
		fromType = getIntent().getStringExtra("ft");
		adapter = new ConfirmOrderActivityAdapter(this, handler, fromType);
		List<ShopCart> list = (List<ShopCart>) getIntent().getSerializableExtra("list");

		if (list != null && list.size() > 0)
		{
			adapter.carts.addAll(list);
		}

		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		// The total is computed through the handler only after the carts are in the adapter, since
		// case -3 reads adapter.carts.
		handler.sendEmptyMessage(-3);

		// Relies on the adapter already holding the carts from the intent.
		tv_quantity.setText("共"+getTotalQuantity()+"件");

		try
		{
			List<AddressNew> all = JSON.parseArray(sp.getString(MyConstant.addressDataKey, "[]"), AddressNew.class);

			if(all.size()>0){
				selectedAddress = all.get(0);
				for(int i=0;i<all.size();i++){
					if(all.get(i).getIsDefault() ==1){
						selectedAddress = all.get(i);
					}
				}
				refreshAddressView();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// 注册广播
		changerTabReceiver = new ChangerTabReceiver();
		IntentFilter filter = new IntentFilter(MyConstant.payAction);
		registerReceiver(changerTabReceiver, filter);
		changerTabReceiver.setListener(new ChangerTabReceiver.OnChangerListener()
		{

			@Override
			public void onChanged(Intent intent)
			{
				try
				{
					// Code 0 is treated as a successful payment; other codes leave the screen
					// open.
					int payCode = intent.getIntExtra("code",0);
					MyUtil.logInfo("最后支付："+payCode);
					if(payCode == 0){ // 支付成功
						Intent intent2 = new Intent(MyConstant.updateUserAction);
						sendBroadcast(intent2);
						startActivity(new Intent(ConfirmOrderActivity.this, ShopOrderActivity.class));
						finish();
					}

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		MyUtil.logInfo("requestCode:"+requestCode + "   requestCode:"+resultCode);
		if(requestCode == 2){
			if(data != null){
				// An address returned by the picker replaces the current one directly.
				selectedAddress = (AddressNew) data.getSerializableExtra("address");
			}else {
				// With no result data, the cached list is checked again. The current selection is
				// dropped if its id is no longer in the list, or if the list is empty.
				List<AddressNew> all = JSON.parseArray(sp.getString(MyConstant.addressDataKey, "[]"), AddressNew.class);

				if(all.size()>0){
					if(selectedAddress!= null){
						boolean isHave = false;
						for(int i=0;i < all.size();i++){
							if(all.get(i).getAddressId().equals(selectedAddress.getAddressId())){
								isHave =true;
							}
						}

						if(!isHave){
							selectedAddress = null;
						}
					}
				}else {
					selectedAddress = null;
				}
			}
			refreshAddressView();
		}
	}

	@Override
	protected String setUmengTitle()
	{
		return "确认订单";
	}

	/**网络加载收货地址*/
	private void loadAddresses(){

		// Results go to the handler as -7, and the list is cached under the same key that
		// initAddressViews reads; code -100 has no case in the handler.
		OkHttpCommon_impl okHttpCommon = new OkHttpCommon_impl<AddressNew>(mContext, this.getClass(), handler, -100, -7, null);
		okHttpCommon.cacheName = MyConstant.addressDataKey;
		okHttpCommon.clz = AddressNew.class;
		okHttpCommon.myPage = null;
		okHttpCommon.isConvertToList = true;
		okHttpCommon.TAG = this.getClass()+"收货地址选择"+"\t";
		ArrayMap<String, String> paramsMaps = new ArrayMap<>();

		okHttpCommon.request(paramsMaps, "http://api.shop.example/shop-app/app/userAddress/loadAddress");
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (changerTabReceiver != null) {
			unregisterReceiver(changerTabReceiver);
		}

		if(handler != null){
			// Pending handler messages are removed so none runs against views of a destroyed
			// screen.
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the first back press is handled, not key repeats. With an order created it goes
		// through goBack and returns false; otherwise it finishes and returns true.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(createOrder != null){
				result = false;
				goBack();
			}else{
				MyUtil.logInfo("安全退出");
				result = true;
				finish();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
