/*
 * Reads six order fields from an ActionScript array and starts a Google payment through
 * PayEntrance. A failure while reading or paying is reported as a status event instead of being
 * thrown.
 */
package cn.lanterel.kakao;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.kr.yttx.ui.PayEntrance;

public class PayByGoogleFunction implements FREFunction {

    private FREContext _context;
    private String TAG= "KoreaGooglePay";

    @Override
    public FREObject call(final FREContext context, FREObject[] args) {
        this._context = context;
        try
        {
            // args[0] must be an array whose elements are strings in this order: order number,
            // product name, info, money, role ID, role name. An empty args array or a non-array
            // value ends in the catch block.
            FREArray freArray = (FREArray) args[0];
            // 订单号
            String orderSerial = freArray.getObjectAt(0).getAsString();
            // 订单名称
            String productName =  freArray.getObjectAt(1).getAsString();
            // 说明
            String cpInfo = freArray.getObjectAt(2).getAsString();
            // 获取货币
            String money = freArray.getObjectAt(3).getAsString();
            // 角色ID
            String roleID = freArray.getObjectAt(4).getAsString();
            // 角色名称
            String roleName = freArray.getObjectAt(5).getAsString();
            // The call passes roleID before money, which is a different order from the array.
            PayEntrance.pay(context.getActivity(),orderSerial,productName,cpInfo,roleID,money,roleName);
        } catch (Exception e)
        {
            // This level string is plain text, not JSON like the events sent by the protocol and
            // permission functions.
            _context.dispatchStatusEventAsync(TAG, "pay error:" + e.getMessage());
        }
        return null;
    }
}
