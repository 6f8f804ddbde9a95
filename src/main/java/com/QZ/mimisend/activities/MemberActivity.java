/*
 * Membership purchase screen: shows the stored member end time or a fixed label, lets the user
 * pick a 12, 1 or 6 period, and fetches a payment order after confirmation in PaymentPopup. The
 * order is fetched from a TCP server on a background AsyncTask and then passed to the WeChat SDK.
 * The chosen period lives in a field written by the button handlers and read later by
 * PayOrderTask, so a period button must be pressed before the popup's confirm row. The task builds
 * an XML request, wraps it with PacketCodec and ByteEncoder, and exchanges one request and reply
 * on a socket. onPostExecute then turns the parsed OrderResult into a PayReq or an error toast.
 */
package com.QZ.mimisend.activities;

import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.QZ.mimisend.R;
import com.QZ.mimisend.bean.OrderResult;
import com.QZ.mimisend.biz.ByteEncoder;
import com.QZ.mimisend.biz.PaymentPopup;
import com.QZ.mimisend.util.ConfigStore;
import com.QZ.mimisend.util.PacketCodec;
import com.QZ.mimisend.util.PayResultParser;
import com.QZ.mimisend.util.RequestXmlBuilder;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.apache.commons.lang3.StringEscapeUtils;

public class MemberActivity extends BaseActivity {
    /**
     * Defaults to "12" and is overwritten by onkai, onkai1 and onkai2; PayOrderTask sends it and,
     * on a "104" reply, stores it as "viptype".
     */
    String period="12";
    PaymentPopup payDialog;
    @BindView(R.id.qixian_day)
    TextView qixian;

    /**
     * The popup is always dismissed first; only the relate3 row starts an order, and other rows
     * just close it.
     */
    private View.OnClickListener dialogClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            payDialog.dismiss();
            switch (v.getId()){
                case R.id.relate3:
                        new PayOrderTask().execute();
                    break;

            }
        }
    };

    @Override
    protected void onResume() {
        // When period is "99", the label follows the same isvip rule as initView; any other period
        // shows the stored "endtime", refreshing it after returning from payment.
        if (period.equals("99")){
            String isvip=ConfigStore.getString(this,"isvip");
            if(isvip.equals("99")){
                qixian.setText("永久");
            }else {
                String time= ConfigStore.getString(this,"endtime");
                qixian.setText(time);
            }
        }else {
            String time= ConfigStore.getString(this,"endtime");
            qixian.setText(time);
        }
        super.onResume();
    }

    @OnClick(R.id.back)
    public void onback() {
        onBackPressed();
    }

    @OnClick(R.id.kai)
    public void onkai(View v) {
        period="12";
        payDialog=new PaymentPopup(this,dialogClickListener);
        payDialog.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @OnClick(R.id.kai1)
    public void onkai1(View v) {
        period="1";
        payDialog=new PaymentPopup(this,dialogClickListener);
        payDialog.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @OnClick(R.id.kai2)
    public void onkai2(View v) {
        period="6";
        payDialog=new PaymentPopup(this,dialogClickListener);
        payDialog.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private byte[] payload;
    private byte[] header;
    private byte[] packet;
    private IWXAPI wxApi;
    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // One IWXAPI is created per activity here and used in onPostExecute to register the app
        // and send the PayReq.
        wxApi= WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        String isvip=ConfigStore.getString(this,"isvip");
        if(isvip.equals("99")){
            qixian.setText("永久");
        }else {
            String time= ConfigStore.getString(this,"endtime");
            qixian.setText(time);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_member;
    }

    /**
     * Runs the whole order exchange off the main thread; the request bytes are kept in the
     * activity's payload, header and packet fields, which are written only inside doInBackground.
     */
    class PayOrderTask extends AsyncTask<String, Integer, OrderResult> {

        @Override
        protected void onPreExecute() {

            Toast.makeText(MemberActivity.this,"获取订单中...",Toast.LENGTH_SHORT).show();
            super.onPreExecute();
        }

        @Override
        protected OrderResult doInBackground(String... params) {
            OrderResult info=new OrderResult();
            try {
                String Ids= ConfigStore.getString(MemberActivity.this,"userid");

                // Request body: XML with the stored user id, the current period and "1". It is
                // turned into a String, its HTML entities are unescaped, and it is then encoded by
                // PacketCodec and again by ByteEncoder.
                payload= RequestXmlBuilder.buildVipXml(Ids,period,"1");

                String msg=new String(payload);
                String unescapeHtml4 = StringEscapeUtils.unescapeHtml4(msg);
                byte[] bodyCRCcode = PacketCodec.encodeBody(unescapeHtml4.getBytes());

                payload = ByteEncoder.encode(bodyCRCcode);
                // The length is taken after ByteEncoder runs, so the header built from 1, 7 and
                // that length describes exactly the bytes joined after it.
                header = PacketCodec.buildHeader(1, (short) 7, payload.length);

                packet = PacketCodec.joinPacket(header, payload);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Socket socket = null;
            try {
                socket = new Socket("server.example",9009);
                // (1) 向服务器写出数据
                OutputStream out = socket.getOutputStream();
                new DataOutputStream(out).write(packet);
                // Half-closing the output marks the end of the request, so the server can reply
                // while the input stream stays open.
                socket.shutdownOutput();  // 通知服务器传输完成

                // (2) 读取服务器的响应
                InputStream in = socket.getInputStream();
                DataInputStream dis = new DataInputStream(in);

                info=PayResultParser.parse(dis);
                // Only the reply code "104" records the purchased period; the same code later
                // triggers the WeChat request.
                if (info.getCode().equals("104")){
                    ConfigStore.putString(MemberActivity.this,"viptype",period);
                }

                dis.close();
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Failures above are only logged, so the result returned is whatever was obtained,
            // possibly the freshly created OrderResult.
            return info;
        }

        @Override
        protected void onPostExecute(OrderResult orderres) {
            try {
                if (orderres.getCode().equals("104")) {
                            // The order fields come from the server reply. packageValue is the
                            // constant that WeChat app payment expects, and registerApp precedes
                            // sendReq so that the SDK knows the app id.
                            PayReq req = new PayReq();
                            req.appId = "YOUR_WECHAT_APP_ID";
                            req.partnerId = orderres.getPartnerId();
                            req.prepayId = orderres.getPrepayId();
                            req.nonceStr = orderres.getNonceStr();
                            req.timeStamp = orderres.getTimeStamp();
                            req.packageValue = "Sign=WXPay";
                            req.sign = orderres.getSign();
                            req.extData = "app data"; // optional

                            wxApi.registerApp("YOUR_WECHAT_APP_ID");
                            wxApi.sendReq(req);
                    } else {
                    // For codes other than "104", code "119" gets its own toast and every other
                    // code gets a generic request-error toast.
                    if (orderres.getCode().equals("119")) {

                        Toast.makeText(MemberActivity.this,"商户号出现问题",Toast.LENGTH_SHORT).show();

                    }else {
                        Toast.makeText(MemberActivity.this,"服务器请求错误",Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                // Any exception while building the request is logged, and its message is shown in
                // a toast.
                Log.e("PAY_GET", "异常："+e.getMessage());
                Toast.makeText(MemberActivity.this,"异常："+e.getMessage(),Toast.LENGTH_SHORT).show();
            }
        }
    }
}
