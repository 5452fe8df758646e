/*
 * Stand-in for the market's billing service, the binder BillingService talks to. It answers
 * unpaid: billing is supported, a purchase request gets a request id and a purchase intent, then
 * the user-canceled response code comes back by broadcast. Only a test's own call (setPaid) makes
 * it notify a purchase, which it then reports with the nonce of the information request.
 */
package standin;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cytedor.trade.IBilling;
import com.cytedor.trade.IMarketBillingService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MarketBillingService extends IMarketBillingService.Stub {
    private final Context context;
    private boolean billingSupported = true;
    private boolean paid;
    private long nextRequestId = 1;
    private final Map<String, String> notifications = new HashMap<>();
    public final List<String> confirmed = new ArrayList<>();

    public MarketBillingService(Context context) {
        this.context = context;
    }

    public void setBillingSupported(boolean billingSupported) {
        this.billingSupported = billingSupported;
    }

    /** A test's own call: purchases are made from now on. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    @Override
    public Bundle sendBillingRequest(Bundle request) {
        Bundle response = new Bundle();
        String type = request.getString("BILLING_REQUEST");
        if (!billingSupported) {
            response.putInt("RESPONSE_CODE", IBilling.ResponseCode.RESULT_BILLING_UNAVAILABLE.ordinal());
            return response;
        }
        response.putInt("RESPONSE_CODE", IBilling.ResponseCode.RESULT_OK.ordinal());
        long requestId = nextRequestId++;
        if ("REQUEST_PURCHASE".equals(type)) {
            Intent purchase = new Intent("com.android.vending.billing.PURCHASE").setPackage(context.getPackageName());
            response.putParcelable("PURCHASE_INTENT", PendingIntent.getActivity(context, 0, purchase, PendingIntent.FLAG_IMMUTABLE));
            response.putLong("REQUEST_ID", requestId);
            IBilling.ResponseCode code = paid ? IBilling.ResponseCode.RESULT_OK : IBilling.ResponseCode.RESULT_USER_CANCELED;
            // This response code is sent at once, before the purchase intent is ever launched; the
            // market sends it only after its checkout screen finishes.
            broadcast(new Intent("com.android.vending.billing.RESPONSE_CODE")
                    .putExtra("request_id", requestId).putExtra("response_code", code.ordinal()));
            if (paid) {
                String notificationId = "n" + requestId;
                notifications.put(notificationId, request.getString("ITEM_ID"));
                broadcast(new Intent("com.android.vending.billing.IN_APP_NOTIFY").putExtra("notification_id", notificationId));
            }
        } else if ("GET_PURCHASE_INFORMATION".equals(type)) {
            response.putLong("REQUEST_ID", requestId);
            JSONArray orders = new JSONArray();
            try {
                for (String notificationId : request.getStringArray("NOTIFY_IDS")) {
                    if (notifications.containsKey(notificationId)) {
                        // Orders here carry only notificationId, productId and purchaseState; the
                        // market's orders also carry orderId, packageName and purchaseTime.
                        orders.put(new JSONObject().put("notificationId", notificationId)
                                .put("productId", notifications.get(notificationId))
                                .put("purchaseState", IBilling.PurchaseState.PURCHASED.ordinal()));
                    }
                }
                String signedData = new JSONObject().put("nonce", request.getLong("NONCE")).put("orders", orders).toString();
                broadcast(new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED")
                        .putExtra("inapp_signed_data", signedData).putExtra("inapp_signature", ""));
            } catch (JSONException e) {
                response.putInt("RESPONSE_CODE", IBilling.ResponseCode.RESULT_ERROR.ordinal());
            }
        } else if ("CONFIRM_NOTIFICATIONS".equals(type)) {
            response.putLong("REQUEST_ID", requestId);
            for (String notificationId : request.getStringArray("NOTIFY_IDS")) {
                if (notifications.remove(notificationId) != null) {
                    confirmed.add(notificationId);
                }
            }
        }
        return response;
    }

    private void broadcast(Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }
}
