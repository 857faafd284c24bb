/*
 * Starts a payment from a single button. onCreate binds the views, registers the click listener
 * and sets the payment library's channels and JSON content type. Each click builds a bill JSON
 * with a time-based order number, a fixed amount and custom parameters, then shows the payment
 * channel picker. The picker sends the bill to URL and reports back through PaymentHandler, which
 * only logs the code and result.
 */
package net.nordario.resplashdemo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pingplusplus.android.PingppLog;
import com.pingplusplus.libone.PaymentHandler;
import com.pingplusplus.libone.PingppOne;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.nordario.resplashdemo.common.AppNetConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class PingActivity extends Activity implements View.OnClickListener {

    /**
     * Read once from AppNetConfig.PAYURL when the class loads, and used as the server URL for
     * every payment.
     */
    private static String URL = AppNetConfig.PAYURL;


    @InjectView(R.id.et_money)
    EditText mEtMoney;
    @InjectView(R.id.btn_pay)
    Button mBtnPay;
    private String mMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ping);
        ButterKnife.inject(this);
        initView();
        initData();
    }

    private void initData() {
        // Only the two channels enabled here are offered by showPaymentChannels. CONTENT_TYPE and
        // DEBUG are static settings that apply to every later call.
        PingppOne.enableChannels("wx", "alipay");
        PingppOne.CONTENT_TYPE = "application/json";
        PingppLog.DEBUG = true;
    }

    private void initView() {
        mBtnPay.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        mMoney = mEtMoney.getText().toString();

        // Formats the current time as 14 digits (year, month, day, hour, minute, second) in the
        // default time zone, so two clicks within the same second produce the same order number.
        String orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date());
        double amount = 1; //订单总金额, 人民币单位：分（如订单总金额为 1 元，此处请填 100）

        // 构建账单json对象

        JSONObject bill = new JSONObject();
        JSONObject mCusParams = new JSONObject();
        // JSONObject.put only throws for a null key or a non-finite number, so neither catch block
        // is reached with these constant keys and values.
        try {//自定义参数传递给服务器
            mCusParams.put("id", "demo_user");
            mCusParams.put("token", "zheshitoken");
            mCusParams.put("type", "shortVodeo");


        } catch (JSONException e) {
            e.printStackTrace();
        }


        try{
            bill.put("order_no", orderNo); //订单号, 确保其在一段时间内不重复即可
            bill.put("amount", amount);
            bill.put("custom_params",mCusParams);
        }catch(JSONException e){
            e.printStackTrace();
        }

        // 此处推荐您的实际应用采用客户端提交实际金额和订单号到贵方服务器，由贵方服务器生成账单对象再返回给客户端
        // 以保证安全性。

        PingppOne.showPaymentChannels(this, bill.toString(), URL, new PaymentHandler() {
            @Override
            public void handlePaymentResult(Intent data) {
                Log.e("devlog","data:"+(data != null ? data.getExtras() : null));
                // A null Intent is ignored; otherwise code and result are read from its extras and
                // only logged.
                if (data != null) {
                    /**
                     * code 支付结果码值，-2 用户操作中断，-1 代表失败，0 代表成功，1 代表支付插件错误，2 代表支付宝客户端未安装错误，
                     *      3 代表支付宝快捷支付失败错误（资金未退还），4 代表微信客户端未安装错误，5 代表易宝支付 token 失效
                     * result 字符串如下：
                     * 支付成功：success
                     * 支付过程中用户取消：cancel
                     * 支付失败：fail
                     * 插件错误或未知结果：invalid
                     */

                    int code = data.getExtras().getInt("code");
                    String result = data.getExtras().getString("result");
                    Log.e("devlog","code:" + code);
                    Log.e("devlog","result:" + result);

                }
            }
        });
    }

}
