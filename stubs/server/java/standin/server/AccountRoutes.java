// Stand-in for the game's account servers: sign-in, registration, SMS codes, phone binding, password
// reset and real-name certification, answered from ServerState.
package standin.server;

import static standin.server.GameServer.ok;

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.net.beans.User;
import com.pelterel.account.net.beans.UserAuthen;
import com.pelterel.account.net.beans.req.*;
import com.pelterel.account.net.datasource.register.RegisterData;
import com.pelterel.account.util.SHA256Util;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class AccountRoutes {
    private final ServerState st;
    /** Third-party account id -> user code, so a repeated sign-in finds the same user. */
    private final Map<String, String> htcUsers = new HashMap<>();

    private AccountRoutes(ServerState st) {
        this.st = st;
    }

    static void register(GameServer s) {
        AccountRoutes a = new AccountRoutes(s.state());
        s.route("/login", LoginReq.class, a::login);
        s.route("/regist", RegistReq.class, a::regist);
        s.route("/registPhone", RegistPhoneReq.class, a::registPhone);
        s.route("/getauthcode", GetAuthCodeReq.class, a::authCode);
        s.route("/resetpwdsdk", ResetPwdSdkReq.class, a::resetPwd);
        s.route("/bindPhone", BindPhoneReq.class, a::bindPhone);
        s.route("/htclogin", HtcLoginReq.class, a::htcLogin);
        s.route("/submitrealnamecertification", SubmitRealnameCertificationReq.class, a::certify);
    }

    private LoginResp login(LoginReq q) {
        StandInUser u = st.findUser(q.getUsername());
        if (u == null) {
            throw new Refusal(90030002, "用户名不存在");
        }
        if (u.pwdHash == null || !u.pwdHash.equals(SHA256Util.sha_password_text_by_salt(q.getPassword(), u.salt))) {
            throw new Refusal(90030004, "密码错误");
        }
        return signIn(u, q.getGameCode(), ok(new LoginResp()));
    }

    private RegistResp regist(RegistReq q) {
        RegistResp r = ok(new RegistResp());
        StandInUser u;
        if (q.getRegistType() != null && q.getRegistType() == 1) {
            // Fast registration: a fresh name that is also the first password, shown to the player once.
            String name;
            do {
                name = "tr" + (100000 + ThreadLocalRandom.current().nextInt(900000));
            } while (st.findUser(name) != null);
            String salt = UUID.randomUUID().toString();
            u = st.addUser(name, SHA256Util.sha_password_text_by_salt(name, salt), salt);
            r.setPassword(name);
        } else {
            User w = q.getUser();
            u = st.addUser(w.getUsername(), w.getPassword(), w.getSalt());
        }
        return signIn(u, q.getGameCode(), r);
    }

    private RegistPhoneResp registPhone(RegistPhoneReq q) {
        User w = q.getUser();
        String phone = w.getBindphone();
        phoneFree(phone);
        st.checkSmsCode(phone, 1, q.getAuthCode());
        StandInUser u = st.addUser(phone, w.getPassword(), w.getSalt());
        u.bindPhone = phone;
        return signIn(u, q.getGameCode(), ok(new RegistPhoneResp()));
    }

    private GetAuthCodeResp authCode(GetAuthCodeReq q) {
        int type = q.getAuthCodeType();
        if (type == 1) {
            phoneFree(q.getBindphone());
        } else if (type == 3 && st.userByPhone(q.getBindphone()) == null) {
            throw new Refusal(90030002, "该手机号未绑定任何账号");
        }
        st.sendSmsCode(q.getBindphone(), type);
        return ok(new GetAuthCodeResp());
    }

    private ResetPwdSdkResp resetPwd(ResetPwdSdkReq q) {
        st.checkSmsCode(q.getBindphone(), 3, q.getAuthCode());
        StandInUser u = st.userByPhone(q.getBindphone());
        if (u == null) {
            throw new Refusal(90030002, "该手机号未绑定任何账号");
        }
        u.pwdHash = q.getPassword();
        u.salt = q.getSalt();
        return ok(new ResetPwdSdkResp());
    }

    /** The user is named by the request's user code (the bind request carries no session). */
    private BindPhoneResp bindPhone(BindPhoneReq q) {
        StandInUser u = q.getUsercode() == null ? null : st.userByCode(q.getUsercode());
        if (u == null) {
            throw new Refusal(AbstractNetData.RESPONSE_CODE_ERROR_SESSION_OUT_DATE, "请先登录");
        }
        StandInUser other = st.userByPhone(q.getBindphone());
        if (other != null && other != u) {
            throw new Refusal(RegisterData.RESPONSE_CODE_PHONE_EXIST, "该手机号已被绑定");
        }
        st.checkSmsCode(q.getBindphone(), 2, q.getAuthCode());
        u.bindPhone = q.getBindphone();
        return ok(new BindPhoneResp());
    }

    private HtcLoginResp htcLogin(HtcLoginReq q) {
        StandInUser u;
        synchronized (htcUsers) {
            String code = htcUsers.get(q.getAccountId());
            if (code == null) {
                u = st.addUser("htc_" + q.getAccountId(), null, null);
                if (q.getAccountName() != null) {
                    u.nickName = q.getAccountName();
                }
                htcUsers.put(q.getAccountId(), u.userCode);
            } else {
                u = st.userByCode(code);
            }
        }
        return signIn(u, q.getGameCode(), ok(new HtcLoginResp()));
    }

    /** Mainland ID: 18 chars with a real past date at chars 7-14; other certificates pass as oversea. */
    private SubmitRealnameCertificationResp certify(SubmitRealnameCertificationReq q) {
        StandInUser u = st.requireUser(q.getSessionid());
        SubmitRealnameCertificationResp r = ok(new SubmitRealnameCertificationResp());
        int status = 1;
        if (q.getCertificateType() != null && q.getCertificateType() == 1) {
            String card = q.getCardno();
            LocalDate birth = null;
            if (card != null && card.length() == 18) {
                try {
                    birth = LocalDate.parse(card.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
                } catch (DateTimeParseException e) {
                    birth = null;
                }
            }
            if (birth == null || birth.isAfter(LocalDate.now())) {
                status = 2;
                r.setResponseMsg("身份证号码无效，请重新填写");
            } else {
                u.birthday = birth.toString();
                u.oversea = 1;
            }
        } else {
            u.birthday = null;
            u.oversea = 2;
        }
        u.realnameType = status;
        UserAuthen a = new UserAuthen();
        a.setBirthday(u.birthday);
        a.setOversea(u.oversea);
        r.setAuthenStatus(status);
        r.setUserAuthen(a);
        return r;
    }

    private void phoneFree(String phone) {
        if (st.userByPhone(phone) != null) {
            throw new Refusal(RegisterData.RESPONSE_CODE_PHONE_EXIST, "该手机号已被注册");
        }
    }

    /** Fills r with the user, a new session and the signature the game's own server checks (info URL-encoded). */
    private <R extends LoginResp> R signIn(StandInUser u, String gameCode, R r) {
        String session = st.newSession(u);
        String info = "usercode=" + u.userCode + "&sessionid=" + session + "&gamecode=" + gameCode
                + "&time=" + System.currentTimeMillis();
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(st.data().getProperty("account.signKey", "stand-in")
                    .getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(info.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            r.setUser(st.toWire(u));
            r.setSessionid(session);
            r.setGameSignature(hex.toString());
            r.setGameSignatureInfo(URLEncoder.encode(info, StandardCharsets.UTF_8).replace("+", "%20"));
            return r;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
