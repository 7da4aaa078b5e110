/*
 * Connects native game code to the GameInterface billing API. startPay stores the purchase type
 * and index in static fields and posts a message to the handler built in onCreate. That handler
 * starts billing on the main thread, using the pay code at index tag minus one. The result goes
 * back through runNativeCallback, which queues returnPayResult on the GL thread. onCreate must run
 * before startPay, because handle is null until then.
 */
package cn.zaltelor.game.memeda;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Main extends Cocos2dxActivity{

	/**
	 * The pay callback reads these shared fields when the result arrives, not the values in the
	 * message.
	 */
	public static int type;
	public static int tag = 0;
	private static Main inst = null;
	public static Handler handle = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameInterface.initializeApp(this);
		// These codes are indexed by tag minus one, so tag 1 selects the first entry and tag 22
		// the last.
		final String [] paycode = {
				"001","002","003","004","005","006","007",
				"008","009","010","011","012","013",
				"014","015","016","017","018","019",
				"020","021","022"};
		inst =  this;
		handle = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {

					@Override
					public void onResult(int resultCode, String billingIndex, Object obj) {
						// Result code 1 reports byResult 0 to native code, and code 2 or any other
						// code reports 1.
						switch (resultCode) {
				        case 1:
				            runNativeCallback(type, 0,tag);
				            Toast.makeText(inst, "购买成功。", Toast.LENGTH_LONG).show();
				        	Log.d("111", "SUCCESS");
				            break;
				    	//购买失败
				        case 2:
				        	runNativeCallback(type, 1,tag);
				        	Toast.makeText(inst, "购买失败。", Toast.LENGTH_LONG).show();
				        	Log.d("111", "FAILED");
				            break;
				        //购买取消
				        default:
				        	runNativeCallback(type, 1,tag);
				        	Toast.makeText(inst, "购买取消。", Toast.LENGTH_LONG).show();
				        	Log.d("111", "CLEANE");
				            break;
				    }
					}
				};
				GameInterface.doBilling(inst, true, true, paycode[tag-1],
						null, payCallback);
			}
		};
	}
	
	
	public static boolean isMusicPlay(){
		return GameInterface.isMusicEnabled();
	}
	
	public static boolean getresult(){
		return GameInterface.getActivateFlag("001");
	}
	
	public static void showMoregame(){
		GameInterface.viewMoreGames(getContext());
	}
	
	public static void startPay(int choosetype,int paycode){
		Message message;
		try {
			// If onCreate has not run, handle is null and the exception is printed and dropped.
			message = handle.obtainMessage();
			message.what = choosetype;
			message.arg1 = paycode;
			type = choosetype;
			tag = paycode;
			handle.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void runNativeCallback(final int type,final int byResult,final int tag){
		// The result is handed to the GL rendering thread instead of being called from the billing
		// callback's thread.
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				Main.returnPayResult(type,byResult,tag);
			}
		});
	}
	
	public static void exitGame(){
		GameInterface.exit(getContext(), new GameInterface.GameExitCallback() {
			@Override
			public void onConfirmExit() {
				// The activity is finished first and then the whole process is ended.
				inst.finish();
				System.exit(0);
			}		
			@Override
			public void onCancelExit() {
				
			}
		});
	}
	
	public static native void returnPayResult(int type,int byResult,int tag);
	
	public static native void returnLoginResult(String loginString);
}
