// Stand-in for the game's account/game/pay servers: the accounts, sessions and SMS codes they keep, and
// the editable data file (stubs/server/gamedata.properties, or the system property standin.data).
package standin.server;

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.net.NetSourceListener;
import com.pelterel.account.net.beans.User;
import com.pelterel.account.net.datasource.register.RegisterData;
import com.pelterel.account.util.SHA256Util;
import com.tordarex.home.bean.Page;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicLong;

public class ServerState {
    /** The code answered for a wrong or missing SMS code. */
    public static final int WRONG_SMS_CODE = 90030012;
    private static final AtomicLong USER_SEQ = new AtomicLong(10000000);

    private final Properties data = new Properties();
    private final Map<String, StandInUser> users = new LinkedHashMap<>();
    private final Map<String, StandInUser> sessionUsers = new HashMap<>();
    private final Map<String, Long> sessionEnds = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();

    public ServerState() {
        try (Reader r = Files.newBufferedReader(Paths.get(System.getProperty("standin.data",
                "stubs/server/gamedata.properties")), StandardCharsets.UTF_8)) {
            data.load(r);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in data file not readable", e);
        }
        // Seed users: name:password[:bound phone[:birthday, verified[:G-bao]]], comma-separated.
        for (String seed : data.getProperty("account.users", "").split(",")) {
            String[] f = seed.trim().split(":", -1);
            if (f[0].isEmpty()) {
                continue;
            }
            String salt = UUID.randomUUID().toString();
            StandInUser u = addUser(f[0], SHA256Util.sha_password_text_by_salt(f[1], salt), salt);
            u.bindPhone = f.length > 2 && !f[2].isEmpty() ? f[2] : null;
            if (f.length > 3 && !f[3].isEmpty()) {
                u.birthday = f[3];
                u.realnameType = 1;
            }
            if (f.length > 4) {
                u.gbao = Integer.parseInt(f[4]);
            }
        }
    }

    public Properties data() {
        return data;
    }

    public synchronized StandInUser findUser(String nameOrPhone) {
        for (StandInUser u : users.values()) {
            if (u.userName.equals(nameOrPhone) || nameOrPhone.equals(u.bindPhone)) {
                return u;
            }
        }
        return null;
    }

    public synchronized StandInUser userByPhone(String phone) {
        for (StandInUser u : users.values()) {
            if (phone != null && phone.equals(u.bindPhone)) {
                return u;
            }
        }
        return null;
    }

    public synchronized StandInUser userByCode(String usercode) {
        return users.get(usercode);
    }

    public synchronized StandInUser requireUser(String sessionid) {
        StandInUser u = sessionid == null ? null : sessionUsers.get(sessionid);
        if (u == null) {
            throw new Refusal(AbstractNetData.RESPONSE_CODE_ERROR_SESSION_OUT_DATE, "请先登录");
        }
        if (System.currentTimeMillis() >= sessionEnds.get(sessionid)) {
            throw new Refusal(NetSourceListener.WHAT_SESSION_OUT_DATE, "登录已过期，请重新登录");
        }
        return u;
    }

    public synchronized String newSession(StandInUser u) {
        String id = UUID.randomUUID().toString().replace("-", "");
        sessionUsers.put(id, u);
        long minutes = Long.parseLong(data.getProperty("account.sessionMinutes", "60"));
        sessionEnds.put(id, System.currentTimeMillis() + minutes * 60_000L);
        return id;
    }

    public synchronized StandInUser addUser(String name, String pwdHash, String salt) {
        if (findUser(name) != null) {
            throw new Refusal(RegisterData.RESPONSE_CODE_UNAME_EXIST, "用户名已存在");
        }
        StandInUser u = new StandInUser();
        u.userCode = String.valueOf(USER_SEQ.incrementAndGet());
        u.userName = name;
        u.nickName = name;
        u.pwdHash = pwdHash;
        u.salt = salt;
        u.timeLimit = Integer.parseInt(data.getProperty("account.timeLimit", "0"));
        u.authenRequired = Integer.parseInt(data.getProperty("account.authenRequired", "0"));
        u.preventAddiction = Short.parseShort(data.getProperty("account.preventAddiction", "0"));
        users.put(u.userCode, u);
        return u;
    }

    public synchronized String sendSmsCode(String phone, int authType) {
        String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1_000_000));
        smsCodes.put(authType + ":" + phone, code);
        System.out.println("stand-in SMS to " + phone + " (type " + authType + "): " + code);
        return code;
    }

    public synchronized void checkSmsCode(String phone, int authType, String code) {
        if (code == null || !code.equals(smsCodes.get(authType + ":" + phone))) {
            throw new Refusal(WRONG_SMS_CODE, "验证码错误，请重新获取");
        }
        smsCodes.remove(authType + ":" + phone);
    }

    /** The asked 1-based page of all, size items a page; out gets its index, pageCount and pageItemCount (all items). */
    static <T> List<T> page(List<T> all, Page asked, Page out, int size) {
        out.setPageIndex(asked.getPageIndex());
        out.setPageCount((all.size() + size - 1) / size);
        out.setPageItemCount(all.size());
        int from = Math.min(all.size(), (asked.getPageIndex() - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    public User toWire(StandInUser u) {
        User w = new User();
        w.setUsercode(u.userCode);
        w.setUsername(u.userName);
        w.setNickname(u.nickName);
        w.setBindphone(u.bindPhone);
        w.setBirthday(u.birthday);
        w.setRealnameType(u.realnameType);
        w.setOversea(u.oversea);
        w.setTimeLimit(u.timeLimit);
        w.setAuthenRequired(u.authenRequired);
        w.setPreventAddiction(u.preventAddiction);
        w.setGbaoBalance(u.gbao);
        return w;
    }
}
