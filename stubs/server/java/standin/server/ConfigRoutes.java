// Stand-in for the game's config server (GIS host): contact, SDK, G-bao pay and forced-update config,
// the game's basic info and adverts, read from the data file's config.* keys at each request; and the
// update download, a generated file of config.update.size bytes that honours Range.
package standin.server;

import static standin.server.GameServer.ok;

import com.pelterel.account.net.beans.WebGameAd;
import com.pelterel.account.net.beans.WebGameEmbedAd;
import com.pelterel.account.net.beans.req.*;
import com.sun.net.httpserver.HttpExchange;
import com.tordarex.home.bean.ContactConfig;
import com.tordarex.home.bean.GbaoPayConfig;
import com.tordarex.home.bean.SdkConfig;
import com.tordarex.home.bean.SdkForceUpdateConfig;
import com.tordarex.home.bean.req.*;
import com.tordarex.home.bean.resp.*;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

final class ConfigRoutes {
    private final GameServer s;

    private ConfigRoutes(GameServer s) {
        this.s = s;
    }

    static void register(GameServer s) {
        ConfigRoutes c = new ConfigRoutes(s);
        s.route("/getcontactconfig", GetContactConfigReq.class, c::contact);
        s.route("/getsdkconfig", GetSdkConfigReq.class, c::sdk);
        s.route("/getgbaopayconfig", GetGbaoPayConfigReq.class, c::gbao);
        s.route("/getforceupdateconfig", GetForceUpdateConfigReq.class, c::update);
        s.route("/getwebgamebasic", GetWebGameBasicReq.class, c::basic);
        s.route("/getwebgamead", GetWebGameAdReq.class, c::webAd);
        s.route("/getsdkad", GetSdkAdReq.class, c::sdkAd);
        s.raw(c.str("update.downloadPath"), c::download);
    }

    private String str(String key) {
        return s.state().data().getProperty("config." + key, "").trim();
    }

    private int num(String key) {
        return Integer.parseInt(str(key));
    }

    private GetContactConfigResp contact(GetContactConfigReq q) {
        ContactConfig c = new ContactConfig();
        c.setPhone(str("contact.phone"));
        c.setQq(str("contact.qq"));
        c.setWechat(str("contact.wechat"));
        c.setContactType((short) num("contact.type"));
        GetContactConfigResp r = ok(new GetContactConfigResp());
        r.setContactConfig(c);
        return r;
    }

    private GetSdkConfigResp sdk(GetSdkConfigReq q) {
        SdkConfig c = new SdkConfig();
        c.setMarkName(str("sdk.markName"));
        c.setMarkImgUrl(str("sdk.markImgUrl"));
        c.setUseProtocolUrl(str("sdk.useProtocolUrl"));
        c.setQuestionUrl(str("sdk.questionUrl"));
        c.setFloatImgLightUrl(str("sdk.floatImgLightUrl"));
        c.setFloatImgDarkUrl(str("sdk.floatImgDarkUrl"));
        c.setFloatImgLeftUrl(str("sdk.floatImgLeftUrl"));
        c.setFloatImgRightUrl(str("sdk.floatImgRightUrl"));
        c.setApkDownloadValid((byte) num("sdk.apkDownloadValid"));
        GetSdkConfigResp r = ok(new GetSdkConfigResp());
        r.setSdkConfig(c);
        return r;
    }

    private GetGbaoPayConfigResp gbao(GetGbaoPayConfigReq q) {
        GbaoPayConfig c = new GbaoPayConfig();
        c.gbaoPayConfig = num("gbao.payConfig");
        GetGbaoPayConfigResp r = ok(new GetGbaoPayConfigResp());
        r.setGbaoPayConfig(c);
        return r;
    }

    private GetForceUpdateConfigResp update(GetForceUpdateConfigReq q) {
        SdkForceUpdateConfig c = new SdkForceUpdateConfig();
        c.setGameVersionInt(num("update.version"));
        c.setTooltip(str("update.tooltip"));
        c.setGameSize(String.format("%.1fM", num("update.size") / 1048576.0));
        c.setDownloadUrl(s.url() + str("update.downloadPath"));
        GetForceUpdateConfigResp r = ok(new GetForceUpdateConfigResp());
        r.setForceUpdateConfig(c);
        return r;
    }

    private GetWebGameBasicResp basic(GetWebGameBasicReq q) {
        GetWebGameBasicResp r = ok(new GetWebGameBasicResp());
        r.setPhone(str("contact.phone"));
        r.setQqGroup(str("game.qqGroup"));
        return r;
    }

    /** The login advert is sent only when it has a title, the embedded advert only when it has a url. */
    private GetWebGameAdResp webAd(GetWebGameAdReq q) {
        GetWebGameAdResp r = ok(new GetWebGameAdResp());
        if (!str("webad.title").isEmpty()) {
            WebGameAd a = new WebGameAd();
            a.setAdType((short) num("webad.type"));
            a.setAdLinkType((short) num("webad.linkType"));
            a.setAdTitle(str("webad.title"));
            a.setAdContent(str("webad.content"));
            a.setAdImgUrl(str("webad.imgUrl"));
            a.setAdLinkUrl(str("webad.linkUrl"));
            r.setWebGameAd(a);
        }
        if (!str("embedad.url").isEmpty()) {
            WebGameEmbedAd e = new WebGameEmbedAd();
            e.setAdUrl(str("embedad.url"));
            e.setAdTitle(str("embedad.title"));
            r.setWebGameEmbedAd(e);
        }
        return r;
    }

    /** The login (type 1) and logout (type 2) screen adverts; one is left out when its valid key is empty. */
    private GetSdkAdResp sdkAd(GetSdkAdReq q) {
        List<SdkAd> list = new ArrayList<>();
        String[] prefixes = {"loginad.", "logoutad."};
        for (int i = 0; i < prefixes.length; i++) {
            String p = prefixes[i];
            if (str(p + "valid").isEmpty()) {
                continue;
            }
            SdkAd a = new SdkAd();
            a.setSdkAdType((byte) (i + 1));
            a.setSdkAdValid((byte) num(p + "valid"));
            a.setSdkAdImgUrl1(str(p + "imgUrl1"));
            a.setSdkAdImgUrl2(str(p + "imgUrl2"));
            a.setSdkAdDownloadUrl(str(p + "downloadUrl"));
            list.add(a);
        }
        GetSdkAdResp r = ok(new GetSdkAdResp());
        r.setSdkAdList(list);
        return r;
    }

    /** byte i of the file is i % 251; "Range: bytes=a-[b]" gets 206 with that part (b past the end is cut). */
    private void download(HttpExchange ex) throws IOException {
        long size = num("update.size"), from = 0, to = size - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null) {
            String[] ab = range.substring(range.indexOf('=') + 1).split("-", -1);
            from = Long.parseLong(ab[0].trim());
            if (!ab[1].trim().isEmpty()) {
                to = Math.min(to, Long.parseLong(ab[1].trim()));
            }
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + size);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.sendResponseHeaders(range == null ? 200 : 206, to - from + 1);
        byte[] buf = new byte[8192];
        try (OutputStream out = ex.getResponseBody()) {
            for (long p = from; p <= to; ) {
                int n = (int) Math.min(buf.length, to - p + 1);
                for (int i = 0; i < n; i++) {
                    buf[i] = (byte) ((p + i) % 251);
                }
                out.write(buf, 0, n);
                p += n;
            }
        } catch (IOException e) {
            // The client read only the headers (the SDK asks for the length this way) and hung up.
        }
    }
}
