/*
 * Drives in-app purchases through the HMS pay agent and reports each outcome to native code. buy
 * runs on the UI thread: it parses a "type-price-name" string into shared static fields and then
 * starts a SignThread. That thread builds and signs a PayReq and submits it. It then records the
 * item type as a fail flag and caches the request id in SharedPreferences. checkPay, run by
 * CheckThread, queries every cached unconfirmed id and drops the id once the order detail settles
 * it. init must be called first, since every method goes through mActivity.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResultInfo;

import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;

public class PayHandler {
	/**
	 * Set by init; buy, the notifiers and all preference helpers dereference it.
	 */
	public static AppActivity mActivity ;
	// The system property pay.sign.url, where set, points it at another signing server.
	public static final String URL = System.getProperty("pay.sign.url", "https://payserver.example/huaweiPayServer/HWpayServer");
	/**
	 * Preferences file whose keys are request ids; the value false marks an order not yet
	 * confirmed.
	 */
	public static final String UNCHECK_PAYREQUESTID_FILE= "pay_request_ids";
	
	public static void init(AppActivity activity){
		mActivity = activity;
	}
	
	public static String payInfoStr;
	public static String[] payInfo;
	public static String requestId;
	private static float _price = 3f;
	/**
	 *  @param productInfo 格式为 商品类型-商品单价-商品名称
	 * */
	public static void buy(final String productInfo){
		mActivity.runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				payInfoStr = productInfo;
				// productInfo needs at least three dash-separated parts, because createPayReq
				// reads payInfo[2]. With fewer parts an ArrayIndexOutOfBoundsException is thrown,
				// and a name that contains "-" is cut at the first dash.
				payInfo = payInfoStr.split("-");
                if ("48".equals(payInfo[1])) {
                    _price = 48;
                } else if ("3".equals(payInfo[1])) {
                    _price = 3;
                } else if ("16".equals(payInfo[1])) {
                    _price = 16;
                } else if ("66".equals(payInfo[1])) {
                    _price = 66;
                } else if ("5".equals(payInfo[1])) {
                    _price = 5;
                } else if ("33".equals(payInfo[1])) {
                    _price = 33;
                } else if ("10".equals(payInfo[1])) {
                    _price = 10;
                } else if ("6".equals(payInfo[1])) {
                    _price = 6;
                } else if ("2".equals(payInfo[1])) {
                    _price = 2;
                } else if ("28".equals(payInfo[1])) {
                    _price = 28;
                } else if ("120".equals(payInfo[1])) {
                    _price = 120;
                } else if ("26".equals(payInfo[1])) {
                    _price = 26;
                }else if ("58".equals(payInfo[1])) {
                    _price = 58;
                } else {
                    _price = 12;
                }
                // A non-numeric type throws NumberFormatException here, so no SignThread is
                // started.
                _Itemid = Integer.parseInt(payInfo[0]);
                Log.d("JewelPay","add type="+_Itemid);
				// SignThread's field initializers run at this construction, copying the values
				// just parsed.
				new SignThread().start();	//签名
			}
		});
	}
	 
	static int _Itemid = 0;
	/**
	 * 购买成功 通知native层
	 * */
	public static void onBuySuccess(){
		// Native callbacks are queued onto the GL thread, not run on the UI or HMS callback
		// thread.
		mActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeBuySuccess();
			}
		});		
	} 
	
	/**
	 * 购买失败 通知native层
	 * */
	public static void onBuyFail(){
		mActivity.runOnGLThread(new Runnable() {			
			@Override
			public void run() {
				nativeBuyFail();
			}
		});		
	}
	private static PayReq createPayReq(float price, String[] payInfo) {
		PayReq payReq = new PayReq();
		DateFormat date = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		// nextInt() % 100000 lies in -99999..99999; a negative value is flipped, e.g. -4217
		// becomes 4217.
		int randomNumber = new SecureRandom().nextInt() % 100000;
		randomNumber = randomNumber < 0 ? (randomNumber * (-1)) : randomNumber;
		// The id is a 17-digit timestamp plus five zero-padded digits, e.g. "…SSS" + "04217", 22
		// characters in all.
		String randomString = date.format(new Date()) + String.format("%05d", randomNumber);
		// Two decimals, e.g. 48f becomes "48.00".
		String amount = String.format("%.2f",price);
		payReq.productName = payInfo[2];
		payReq.productDesc = "道具";
		payReq.merchantId = IEvnValues.cpId;
		payReq.applicationID = IEvnValues.appId;
		payReq.amount = amount;
		payReq.requestId = randomString;

		payReq.country = "CN";
		payReq.currency = "CNY";
		payReq.sdkChannel = 3;
		payReq.urlVer = "2";		
		payReq.merchantName = "示例商户";
		payReq.serviceCatalog = "X6";
		payReq.extReserved = "Here to fill in the Merchant reservation information";

		/**
		 * 向签名服务器请求订单签名
		 * */
		byte[] urlForSign = PaySignUtil.getRequestBody(payReq);
		try {
			payReq.sign = PaySignUtil.RequestSign(URL, urlForSign);
		} catch (Exception e) {
			// No unsigned request is paid: the game is told that the buy failed.
			onBuyFail();
			// SignThread.run catches this, so pay is never called and no id is cached for this
			// order.
			throw new IllegalStateException("pay: sign failed", e);
		}

		return payReq;
	}
	
	// 查询订单详情并处理结果
	  private static void getPayDetail(final String reqId)
	  {
	    OrderRequest or = new OrderRequest();
	    or.setRequestId(reqId);
	    // The query carries the current time in milliseconds as a string.
	    or.setTime(String.valueOf(System.currentTimeMillis()));
	    or.setKeyType("1");
	    or.setMerchantId(IEvnValues.cpId);
	    byte[] urlForSign = PaySignUtil.getRequestBody(or);
	    try {
	      or.sign = PaySignUtil.RequestSign(
	        URL, urlForSign);
	    }
	    catch (Exception e) {
	      // No unsigned query is sent; the id stays cached for the next checkPay.
	      Log.e("JewelPay", "checkPay: sign failed for " + reqId, e);
	      return;
	    }
	    HMSAgent.Pay.getOrderDetail(or, new GetOrderHandler() {
	      @Override
	      public void onResult(int retCode, OrderResult checkPayResult) {
	        Log.d("JewelPay", "checkPay: requId=" + reqId + "  retCode=" + retCode);

	        Log.d("JewelPay", "DINGDANID=" + reqId);
	        // The result counts only when its own return code matches retCode; otherwise the id
	        // stays cached.
	        if ((checkPayResult != null) && (checkPayResult.getReturnCode() == retCode))
	        {
	          if (retCode == 0)
	          {
	            // The verification result is only logged; in both cases the flag is cleared and
	            // the id removed below.
	            boolean checkRst = PaySignUtil.checkSign(checkPayResult, IEvnValues.pay_pub_key);
	            if (checkRst)
	            {
	            	Log.d("JewelPay", "check---start");
	            	
	            	Log.d("JewelPay", "KKKKKKKKK");
	            	
	            	Log.d("JewelPay", "check---end");
	              Log.d("JewelPay", "checkPay: Pay successfully, distribution of goods");
	            }
	            else
	            {
	              Log.d("JewelPay", "checkPay: Failed to verify signature, pay failed");
	            }
	            clearFailFlag();

	            // Removes the id reported in the result, not reqId.
	            removeCacheRequestId(checkPayResult.getRequestId());
	          }
	          else if ((retCode == 30012) || (retCode == 30013) || (retCode == 30002))
	          {
	          	Log.d("JewelPay", "check timeout");
	            Log.d("JewelPay", "checkPay: Pay failed. errorCode=" + retCode + "  errMsg=" + checkPayResult.getReturnDesc());
	          }
	          else if (retCode == 30005) {
	            Log.d("JewelPay", "checkPay: A network problem caused the payment to fail. errorCode=" + retCode + "  errMsg=" + checkPayResult.getReturnDesc());
	          }
	          else {
	            Log.d("JewelPay", "checkPay: Pay failed. errorCode=" + retCode + "  errMsg=" + checkPayResult.getReturnDesc());

	            // Any other non-zero code drops the id for good.
	            removeCacheRequestId(reqId);
	          }
	        }
	        else {
	          Log.d("JewelPay", "checkPay: Pay failed. errorCode=" + retCode);
	        }
	      }
	    });
	  }

	private static int getFailFlagType() {
		return mActivity.getSharedPreferences("pay_type_id", Context.MODE_PRIVATE).getInt("type", 12);
	}

	public static void setFailFlag(int type) {
		SharedPreferences sp = mActivity.getSharedPreferences("pay_type_id",
				Context.MODE_PRIVATE);
		Log.d("JewelPay","type="+type);
		// commit writes synchronously before returning, unlike apply.
		sp.edit().putInt("type",type).commit();
	}

	public static void clearFailFlag() {
		SharedPreferences sp = mActivity.getSharedPreferences("pay_type_id",
				Context.MODE_PRIVATE);
		Log.d("JewelPay","clear type");
		sp.edit().remove("type").commit();
	}

	// 缓存订单号
	public static void addRequestIdToCache(String requestId) {
		Log.d("JewelPay", "add");
		SharedPreferences sp = mActivity.getSharedPreferences(UNCHECK_PAYREQUESTID_FILE, Context.MODE_PRIVATE);
		// Stored as false, which is the only value checkPay treats as pending.
		sp.edit().putBoolean(requestId, false).commit();
	}

	// 移除缓存订单号
	public static void removeCacheRequestId(String reqId) {
		Log.d("JewelPay", "remove");
		SharedPreferences sp = mActivity.getSharedPreferences(UNCHECK_PAYREQUESTID_FILE, Context.MODE_PRIVATE);
		sp.edit().remove(reqId).commit();
	}
	
	public static class CheckThread extends Thread {

		@Override
		public void run() {
			try {
				checkPay();//查询未确认的订单
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	// 检查所有没有检查的充值记录
	  public static void checkPay()
	  {
	    SharedPreferences sp = mActivity.getSharedPreferences(UNCHECK_PAYREQUESTID_FILE, Context.MODE_PRIVATE);
	    // Entries whose value is not a Boolean, or is true, are skipped.
	    Map<String, ?> unCheckedPays = sp.getAll();

	    Set<? extends Map.Entry<String, ?>> setAllUnChecked = unCheckedPays.entrySet();

	    boolean hasUnConfirmedPayRecorder = false;
	    for (Map.Entry<String, ?> ele : setAllUnChecked) {
	      if ((ele != null) && (ele.getValue() != null) && ((ele.getValue() instanceof Boolean)))
	      {
	        Boolean valueBoolean = (Boolean)ele.getValue();
	        if (!valueBoolean)
	        {
	          String reqId = ele.getKey();
	          // Each query is asynchronous, so the log below reflects only whether any query was
	          // started, not its result.
	          getPayDetail(reqId);
	          hasUnConfirmedPayRecorder = true;
	        }
	      }
	    }
	    if (!hasUnConfirmedPayRecorder)
	     Log.d("JewelPay", "checkPay: no pay to check");
	  }	
	
	//通知native层添加物品
	 public native static void nativeAddItem(int _itemId);
	 /** 通知native层购买成功
	 */
	 public native static void nativeBuySuccess();
	 
	 /** 通知native层购买失败
	 */
	 public native static void nativeBuyFail();
	 
	
	
	public static class SignThread extends Thread {
		// Taken when buy starts the thread, so a later buy cannot change this order.
		private final float price = _price;
		private final int itemId = _Itemid;
		private final String[] info = payInfo;

		@Override
		public void run() {
			try {
				// createPayReq asks the signing server at URL for the signature, which is why this
				// runs on a worker thread rather than the UI thread.
				final PayReq payReq = createPayReq(price, info);
				HMSAgent.Pay.pay(payReq, new com.huawei.android.hms.agent.pay.handler.PayHandler() {
					@Override
					public void onResult(int retCode, PayResultInfo payInfo) {
						// Success needs retCode 0, a non-null result and a verified signature;
						// native is then told and CheckThread reconciles the cached ids.
						if ((retCode == 0) && (payInfo != null)) {
							boolean checkRst = PaySignUtil.checkSign(payInfo,IEvnValues.pay_pub_key);

							Log.d("JewelPay", "pay: onResult: pay success and checksign=" + checkRst);
							if(checkRst){

								Log.d("JewelPay","add stype="+itemId);
								onBuySuccess();
								new CheckThread().start();
								Log.d("JewelPay","onbuysuccess--end");
							}else{
								Log.d("JewelPay", "onBuyFail");
								onBuyFail();
							}
						} else if (retCode == -1005 || retCode == 30002 || retCode == 30005){
							Log.d("JewelPay", "timeout");
						}else {
							Log.d("JewelPay", "pay: onResult: pay fail=" + retCode);
							onBuyFail();
						}
					}
				});
				// Runs as soon as pay returns, regardless of the outcome that onResult later
				// reports.
				setFailFlag(itemId);
				addRequestIdToCache(payReq.getRequestId());
			} catch (Exception e) {
				// A signing failure lands here after onBuyFail has already notified native.
				e.printStackTrace();
			}			
		}
	}
	
}
