/*
 * Opens the SDK forum page at a URL that ActionScript passes as the first entry of an array
 * argument. Errors in reading the argument or in the SDK call are caught and reported as a status
 * event with the exception message.
 */
package cn.lanterel.kakao;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.entity.EfunFormEntity;

public class FormFunction implements FREFunction {
	
	private FREContext _context;
	private String TAG = "FormFunction";
	
	@Override
	public FREObject call(final FREContext context, FREObject[] args) {
		_context = context;
		try{
			FREArray Array = (FREArray) args[0];
			String url = Array.getObjectAt(0).getAsString();
			
			// efun Forum functions  =================================
			EfunFormEntity entity = new EfunFormEntity(url);
			EfunSDK.getInstance().efunForum(_context.getActivity(), entity);
		}catch(Exception e){
			_context.dispatchStatusEventAsync(TAG, "FormFunction error:"+e.getMessage());
		}
		
		return null;
	}
}
