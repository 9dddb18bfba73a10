// Stand-in for the game's pay and game servers: a user's trade records (seeded per user from center.trades)
// and the questions the user sends, answered where the data file maps a word in them to an answer.
package standin.server;

import static standin.server.GameServer.ok;

import com.tordarex.home.bean.GameQuestion;
import com.tordarex.home.bean.Page;
import com.tordarex.home.bean.TradeRecord;
import com.tordarex.home.bean.req.GetGameQuestionReq;
import com.tordarex.home.bean.req.GetTradeRecordReq;
import com.tordarex.home.bean.req.SubmitGameQuestionReq;
import com.tordarex.home.bean.resp.GetGameQuestionResp;
import com.tordarex.home.bean.resp.GetTradeRecordResp;
import com.tordarex.home.bean.resp.SubmitGameQuestionResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

final class CenterRoutes {
    private static final String ANSWER = "center.answer.";
    private final ServerState st;
    private final Map<String, List<TradeRecord>> trades = new HashMap<>();
    private final Map<String, List<GameQuestion>> questions = new HashMap<>();

    private CenterRoutes(ServerState st) {
        this.st = st;
    }

    static void register(GameServer s) {
        CenterRoutes c = new CenterRoutes(s.state());
        s.route("/getTradeRecord", GetTradeRecordReq.class, c::tradeRecord);
        s.route("/getgamequestion", GetGameQuestionReq.class, c::gameQuestion);
        s.route("/submitgamequestion", SubmitGameQuestionReq.class, c::submit);
    }

    private int pageSize(String key) {
        return Integer.parseInt(st.data().getProperty(key, "10"));
    }

    /** The page of records after the lastItemId already received, newest first. */
    private synchronized GetTradeRecordResp tradeRecord(GetTradeRecordReq q) {
        List<TradeRecord> all = tradesOf(st.requireUser(q.getSessionid()));
        int from = Math.min(all.size(), q.getLastItemId());
        int to = Math.min(all.size(), from + pageSize("center.tradePageSize"));
        GetTradeRecordResp resp = ok(new GetTradeRecordResp());
        resp.setTradeRecord(new ArrayList<>(all.subList(from, to)));
        resp.setIsLast((short) (to == all.size() ? 1 : 0));
        return resp;
    }

    private synchronized GetGameQuestionResp gameQuestion(GetGameQuestionReq q) {
        List<GameQuestion> all = questions.getOrDefault(st.requireUser(q.getSessionid()).userCode, new ArrayList<>());
        Page page = new Page();
        List<GameQuestion> list = new ArrayList<>();
        for (GameQuestion g : ServerState.page(all, q.getPage(), page, pageSize("center.questionPageSize"))) {
            GameQuestion out = new GameQuestion();
            out.setQuestionContent(g.getQuestionContent());
            out.setQuestionImgs(g.getQuestionImgs());
            out.setQuestionTime(g.getQuestionTime());
            out.setFeedbackContent(answer(g.getQuestionContent()));
            list.add(out);
        }
        GetGameQuestionResp resp = ok(new GetGameQuestionResp());
        resp.setPage(page);
        resp.setGameQuestionList(list);
        return resp;
    }

    /** The answer of the first (by name) center.answer.WORD whose WORD the question holds, else none. */
    private String answer(String question) {
        for (String key : new TreeSet<>(st.data().stringPropertyNames())) {
            if (key.startsWith(ANSWER) && question.contains(key.substring(ANSWER.length()))) {
                return st.data().getProperty(key);
            }
        }
        return null;
    }

    private synchronized SubmitGameQuestionResp submit(SubmitGameQuestionReq q) {
        GameQuestion g = new GameQuestion();
        g.setQuestionContent(q.getQuestionContent());
        g.setQuestionImgs(q.getQuestionImgs());
        g.setQuestionTime(System.currentTimeMillis());
        questions.computeIfAbsent(st.requireUser(q.getSessionid()).userCode, c -> new ArrayList<>()).add(0, g);
        return ok(new SubmitGameQuestionResp());
    }

    /** center.trades: type:amount in fen:game:channel, newest first, an hour apart. */
    private List<TradeRecord> tradesOf(StandInUser u) {
        return trades.computeIfAbsent(u.userCode, c -> {
            List<TradeRecord> list = new ArrayList<>();
            for (String seed : st.data().getProperty("center.trades", "").split(",")) {
                String[] f = seed.trim().split(":");
                if (f.length < 4) {
                    continue;
                }
                TradeRecord r = new TradeRecord();
                r.setRecordType(Byte.parseByte(f[0]));
                r.setRealAmount(Integer.parseInt(f[1]));
                r.setGameName(f[2]);
                r.setPayChannelName(f[3]);
                r.setOrderDate(System.currentTimeMillis() - (list.size() + 1) * 3_600_000L);
                list.add(r);
            }
            return list;
        });
    }
}
