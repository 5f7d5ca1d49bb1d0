package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.sns.SnsApi;

/**
 * Stand-in for the WeChat Open SDK's WXAPIFactory (WeChat sign-in is a
 * service that is not rebuilt). There is no WeChat app on this host: {@link #wechatUser} plays it.
 * A test sets it to the account that authorizes the app; while it is null the user cancels every
 * sign-in. An authorized sign-in is answered with a code that the sns stand-in exchanges for that
 * account's token.
 */
public final class WXAPIFactory {

    /** The account signed in to WeChat that authorizes a sign-in; null: the user cancels. */
    public static volatile SnsApi.WechatUser wechatUser;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(appId);
    }

    private static final class StandInApi implements IWXAPI {

        private static final Handler MAIN = new Handler(Looper.getMainLooper());

        private String appId;
        private IWXAPIEventHandler handler;

        StandInApi(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof SendAuth.Req) || handler == null) {
                return false;
            }
            final SendAuth.Resp resp = new SendAuth.Resp();
            resp.transaction = req.transaction;
            resp.state = ((SendAuth.Req) req).state;
            SnsApi.WechatUser user = wechatUser;
            if (user == null) {
                resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            } else {
                resp.errCode = BaseResp.ErrCode.ERR_OK;
                resp.code = SnsApi.issueCode(appId, user);
            }
            final IWXAPIEventHandler target = handler;
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    target.onResp(resp);
                }
            });
            return true;
        }

        @Override
        public void setEntryHandler(IWXAPIEventHandler handler) {
            this.handler = handler;
        }
    }
}
