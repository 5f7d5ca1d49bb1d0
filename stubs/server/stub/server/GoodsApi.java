package stub.server;

import stub.server.ApiServer.Fail;
import stub.server.ApiServer.Request;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the API server's goods endpoints (the server is not available here): the mall's
 * catalogue of head hangers (avatar frames, reference data the server owns), one item's details,
 * exchanging an item for beans (spent through ServerState.changeBeans and recorded in
 * ServerState.exchanges), an exchange's order details, the caller's head hangers and wearing one
 * (kept on the user, answered by user/info as photo_frame).
 */
public class GoodsApi {

    /** One goods item of the catalogue; its pictures are served by the stand-in. */
    static class Goods {
        final String id;
        final String name;
        final int bean;
        final String term;
        final String introduce;
        String url;
        String frameUrl;

        Goods(String id, String name, int bean, String term, String introduce) {
            this.id = id;
            this.name = name;
            this.bean = bean;
            this.term = term;
            this.introduce = introduce;
        }
    }

    /** Each catalogue item's colour: its picture is a disc of it, its frame a ring of it. */
    private static final int[] COLOURS = {0xFFF5B700, 0xFFF06292, 0xFF7E57C2};

    private final ServerState state;
    private final List<Goods> catalogue = Arrays.asList(
            new Goods("g1", "星光头像框", 30, "永久", "<p>星光点点的头像框</p>"),
            new Goods("g2", "樱花头像框", 60, "永久", "<p>樱花飘落的头像框</p>"),
            new Goods("g3", "王冠头像框", 120, "永久", "<p>戴上王冠的头像框</p>"));

    private GoodsApi(ApiServer server) {
        this.state = server.state;
        for (int i = 0; i < catalogue.size(); i++) {
            Goods goods = catalogue.get(i);
            goods.url = server.store(new ApiServer.Upload(goods.id + ".png", picture(COLOURS[i], 0)));
            goods.frameUrl = server.store(new ApiServer.Upload(goods.id + "_frame.png", picture(COLOURS[i], 24)));
        }
    }

    /** A 64x64 PNG placeholder: a disc of the colour, transparent inside the radius hole. */
    private static byte[] picture(int colour, int hole) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                double distance = Math.hypot(x - 31.5, y - 31.5);
                image.setRGB(x, y, distance >= hole && distance <= 32 ? colour : 0);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    public static void register(ApiServer server) {
        GoodsApi api = new GoodsApi(server);
        server.route("goods/list", api::list);
        server.route("goods/details", api::details);
        server.route("goods/exchange", api::exchange);
        server.route("order/details", api::orderDetails);
        server.route("head_hanger/list", api::headHangers);
        server.route("head_hanger/wear", api::wear);
    }

    /** user_id, page → {list: id, name, url, bean}, 10 a page */
    private Object list(Request request) throws Fail {
        state.user(request.get("user_id"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Goods goods : catalogue) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", goods.id);
            row.put("name", goods.name);
            row.put("url", goods.url);
            row.put("bean", goods.bean);
            rows.add(row);
        }
        return Collections.singletonMap("list", ServerState.page(rows, request.getInt("page", 1), 10));
    }

    /** user_id, goods_id → {name, urls, bean, limit_data, introduce, is_exchange} */
    private Object details(Request request) throws Fail {
        ServerState.User user = state.user(request.get("user_id"));
        Goods goods = goods(request.get("goods_id"));
        Map<String, Object> details = new LinkedHashMap<>();
        details.put("name", goods.name);
        details.put("urls", Collections.singletonList(goods.url));
        details.put("bean", goods.bean);
        details.put("limit_data", goods.term);
        details.put("introduce", goods.introduce);
        details.put("is_exchange", owns(user, goods) ? 1 : 0);
        return details;
    }

    /** user_id, goods_id → {}; refused when the item is owned or the beans are short */
    private Object exchange(Request request) throws Fail {
        ServerState.User user = state.user(request.get("user_id"));
        Goods goods = goods(request.get("goods_id"));
        synchronized (state) {
            if (owns(user, goods)) {
                throw new Fail(400, "已兑换过该商品");
            }
            if (user.beans < goods.bean) {
                throw new Fail(400, "豆子不足");
            }
            state.changeBeans(user, -goods.bean, "兑换" + goods.name);
            ServerState.Exchange exchange = new ServerState.Exchange();
            exchange.id = state.nextId();
            exchange.userId = user.id;
            exchange.goodsId = goods.id;
            exchange.name = goods.name;
            exchange.imgUrl = goods.url;
            exchange.bean = goods.bean;
            exchange.ctime = System.currentTimeMillis();
            state.exchanges.add(exchange);
        }
        return null;
    }

    /** user_id, order_id (an exchange id) → {id, name, img_url, num, bean, order_num, time} */
    private Object orderDetails(Request request) throws Fail {
        String userId = state.user(request.get("user_id")).id;
        String orderId = request.require("order_id");
        for (ServerState.Exchange exchange : state.exchanges) {
            if (exchange.id.equals(orderId) && exchange.userId.equals(userId)) {
                Map<String, Object> order = new LinkedHashMap<>();
                order.put("id", exchange.id);
                order.put("name", exchange.name);
                order.put("img_url", exchange.imgUrl);
                order.put("num", 1);
                order.put("bean", exchange.bean);
                order.put("order_num", new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(exchange.ctime)) + exchange.id);
                order.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(exchange.ctime)));
                return order;
            }
        }
        throw new Fail(404, "订单不存在");
    }

    /** user_id, page, page_size → {avatar_url, list: id, name, url, photo_frame_url, is_have, is_wear} */
    private Object headHangers(Request request) throws Fail {
        ServerState.User user = state.user(request.get("user_id"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Goods goods : catalogue) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", goods.id);
            row.put("name", goods.name);
            row.put("url", goods.url);
            row.put("photo_frame_url", goods.frameUrl);
            row.put("is_have", owns(user, goods) ? 1 : 0);
            row.put("is_wear", goods.frameUrl.equals(user.photo_frame) ? 1 : 0);
            rows.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("avatar_url", user.avatar_url);
        data.put("list", ServerState.page(rows, request.getInt("page", 1), request.getInt("page_size", 10)));
        return data;
    }

    /** user_id, commodity_id → {}; only an owned head hanger can be worn */
    private Object wear(Request request) throws Fail {
        ServerState.User user = state.user(request.get("user_id"));
        Goods goods = goods(request.get("commodity_id"));
        if (!owns(user, goods)) {
            throw new Fail(400, "请先兑换该头像框");
        }
        user.photo_frame = goods.frameUrl;
        return null;
    }

    private Goods goods(String id) throws Fail {
        for (Goods goods : catalogue) {
            if (goods.id.equals(id)) {
                return goods;
            }
        }
        throw new Fail(404, "商品不存在");
    }

    private boolean owns(ServerState.User user, Goods goods) {
        for (ServerState.Exchange exchange : state.exchanges) {
            if (exchange.userId.equals(user.id) && goods.id.equals(exchange.goodsId)) {
                return true;
            }
        }
        return false;
    }
}
