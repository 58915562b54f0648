/*
 * Opens the SDK customer service screen for the current player. ActionScript passes one array, and
 * its first seven entries are read as strings in a fixed order. A short array, a non-array first
 * argument or an SDK failure is caught and sent back as a status event carrying the exception
 * message.
 */
package cn.lanterel.kakao;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.entity.EfunCustomerServiceEntity;

public class CustomerServiceFunction implements FREFunction {
	
	private FREContext _context;
	private String TAG = "CustomerServiceFunction";
	
	@Override
	public FREObject call(final FREContext context, FREObject[] args) {
		_context = context;
		try{
			FREArray Array = (FREArray) args[0];
			String userId = Array.getObjectAt(0).getAsString();
			String userName = Array.getObjectAt(1).getAsString();
			String gameCode = Array.getObjectAt(2).getAsString();
			String zoneId = Array.getObjectAt(3).getAsString();
			String roleId = Array.getObjectAt(4).getAsString();
			String roleName = Array.getObjectAt(5).getAsString();
			String roleLevel = Array.getObjectAt(6).getAsString();
			
			// efun CustomerService functions =================================
			EfunCustomerServiceEntity entity = new EfunCustomerServiceEntity(gameCode,userId,userName,roleId,roleName,zoneId,zoneId,roleLevel);
			EfunSDK.getInstance().efunCustomerService(_context.getActivity(), entity);
			
		}catch(Exception e){
			_context.dispatchStatusEventAsync(TAG, "CustomerServiceFunction error:"+e.getMessage());
		}
		
		return null;
	}
}
