// Stand-in for the game's account/game/pay servers: a loopback HTTP server that decodes each TLV request
// with the project's codec and answers from ServerState and the route groups' own state.
package standin.server;

import android.content.Context;

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.fd.codec.bean.BaseReq;
import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.decode.decoders.BeanTLVDecoder;
import com.pelterel.fd.codec.bean.tlv.encode.BeanTLVEncoder;
import com.pelterel.jolopay.JoloPay;
import com.pelterel.jolopay.utils.CommonPreferences;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

public final class GameServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final ServerState state = new ServerState();

    private GameServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
    }

    public static GameServer start() {
        try {
            GameServer s = new GameServer();
            AccountRoutes.register(s);
            OrderRoutes.register(s);
            ConfigRoutes.register(s);
            TicketRoutes.register(s);
            CenterRoutes.register(s);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public ServerState state() {
        return state;
    }

    public <Q extends BaseReq> void route(String path, Class<Q> reqClass, Function<Q, ? extends BaseResp> handler) {
        raw(path, ex -> {
            BaseResp resp;
            try {
                resp = handler.apply(BeanTLVDecoder.decodeBean(ex.getRequestBody().readAllBytes(), reqClass));
            } catch (Refusal r) {
                resp = new BaseResp();
                resp.setResponseCode(r.code);
                resp.setResponseMsg(r.getMessage());
            }
            send(ex, 200, BeanTLVEncoder.encode(resp));
        });
    }

    /** A path answered by h itself; any other path under it is not found. */
    public void raw(String path, HttpHandler h) {
        http.createContext(path, ex -> {
            try {
                if (ex.getRequestURI().getPath().equals(path)) {
                    h.handle(ex);
                } else {
                    send(ex, 404, new byte[0]);
                }
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, new byte[0]);
            } finally {
                ex.close();
            }
        });
    }

    /** r answered as a success (code 200). */
    static <R extends BaseResp> R ok(R r) {
        r.setResponseCode(AbstractNetData.RESPONSE_CODE_SUCCESS);
        return r;
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void pointSdkAt(Context ctx, String url) {
        CommonPreferences.saveData(ctx, JoloPay.SP_MAIN_HOST, JoloPay.SP_PPS_MAIN_HOST_KEY, url);
        CommonPreferences.saveData(ctx, JoloPay.SP_MAIN_HOST, JoloPay.SP_GIS_MAIN_HOST_KEY, url);
        CommonPreferences.saveData(ctx, JoloPay.SP_MAIN_HOST, JoloPay.SP_PAY_MAIN_HOST_KEY, url + "/");
    }

    public static void main(String[] args) throws InterruptedException {
        GameServer s = start();
        System.out.println("stand-in server on " + s.url());
        Thread.currentThread().join();
    }
}
