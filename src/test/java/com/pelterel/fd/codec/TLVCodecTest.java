/*
 * Checks that BeanTLVEncoder and BeanTLVDecoder turn annotated beans into bytes and back without
 * loss. Each field carries a TLVAttribute tag. On top of BaseResp's response code and message,
 * Sample covers every field kind the codec handles: boxed numbers of four widths, Boolean, String,
 * a nested bean, lists of beans and of strings, and one field that is never set. Encoding is a
 * static call, while decoding needs a decode context built for the target class, which decode()
 * prepares.
 */
package com.pelterel.fd.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;
import com.pelterel.fd.codec.bean.tlv.decode.decoders.BeanTLVDecoder;
import com.pelterel.fd.codec.bean.tlv.encode.BeanTLVEncoder;

import java.util.Arrays;

import org.junit.Test;

public class TLVCodecTest {

    public static class Item {
        @TLVAttribute(tag = 1) String name;
        @TLVAttribute(tag = 2) Long amount;
    }

    public static class Sample extends BaseResp {
        @TLVAttribute(tag = 10) Byte b;
        @TLVAttribute(tag = 11) Short s;
        @TLVAttribute(tag = 12) Integer i;
        @TLVAttribute(tag = 13) Long l;
        @TLVAttribute(tag = 14) Boolean flag;
        @TLVAttribute(tag = 15) String text;
        @TLVAttribute(tag = 16) Item item;
        @TLVAttribute(tag = 17) java.util.List<Item> items;
        @TLVAttribute(tag = 18) java.util.List<String> names;
        @TLVAttribute(tag = 19) String absent;
    }

    /** Decodes the way AbstractNetSource.onSucess does. */
    private static Object decode(byte[] data, Class<? extends BaseResp> cls) throws Exception {
        // The context is made for cls with a null second argument, and the decoder is told to read
        // all data.length bytes.
        return new BeanTLVDecoder().decode(data.length, data,
                new BeanTLVDecoder().getDecodeContextFactory().createDecodeContext(cls, null));
    }

    private static Item item(String name, Long amount) {
        Item it = new Item();
        it.name = name;
        it.amount = amount;
        return it;
    }

    @Test
    public void everyFieldKindRoundTrips() throws Exception {
        Sample in = new Sample();
        in.setResponseCode(200);
        in.setResponseMsg("成功");
        // Values sit at the edges: a negative byte, a short outside byte range, the most negative
        // int, and 2^40 = 1,099,511,627,776, which does not fit in an int.
        in.b = -5;
        in.s = -300;
        in.i = Integer.MIN_VALUE;
        in.l = 1L << 40;
        in.flag = true;
        // Contains characters outside ASCII alongside plain ones.
        in.text = "中文 text";
        in.item = item("top", 7L);
        // The second item's name is null and must come back null, not empty; the empty string
        // among the names must also survive.
        in.items = Arrays.asList(item("x", -2L), item(null, 3L));
        in.names = Arrays.asList("p", "", "q");

        Sample out = (Sample) decode(BeanTLVEncoder.encode(in), Sample.class);

        assertEquals(Integer.valueOf(200), out.getResponseCode());
        assertEquals("成功", out.getResponseMsg());
        assertEquals(Byte.valueOf((byte) -5), out.b);
        assertEquals(Short.valueOf((short) -300), out.s);
        assertEquals(Integer.valueOf(Integer.MIN_VALUE), out.i);
        assertEquals(Long.valueOf(1L << 40), out.l);
        assertEquals(Boolean.TRUE, out.flag);
        assertEquals("中文 text", out.text);
        assertEquals("top", out.item.name);
        assertEquals(Long.valueOf(7), out.item.amount);
        assertEquals(2, out.items.size());
        assertEquals("x", out.items.get(0).name);
        assertEquals(Long.valueOf(-2), out.items.get(0).amount);
        assertNull(out.items.get(1).name);
        assertEquals(Long.valueOf(3), out.items.get(1).amount);
        assertEquals(Arrays.asList("p", "", "q"), out.names);
        assertNull(out.absent);
    }

    @Test
    public void nullsAreLeftOutAndUnknownTagsSkipped() throws Exception {
        Sample empty = new Sample();
        // A bean with every field null encodes to no bytes at all.
        assertEquals(0, BeanTLVEncoder.encode(empty).length);
        Sample none = (Sample) decode(new byte[0], Sample.class);
        assertNull(none.getResponseCode());
        // Decoding no bytes still leaves the list field an empty list rather than null.
        assertTrue(none.items.isEmpty());

        // A bare BaseResp (a server refusal) decodes as any response class, and a full response
        // decodes as BaseResp with its own fields skipped.
        BaseResp refusal = new BaseResp();
        refusal.setResponseCode(90030004);
        // Only BaseResp's tags are present, so the response code comes through and Sample's own
        // fields stay unset.
        Sample asSample = (Sample) decode(BeanTLVEncoder.encode(refusal), Sample.class);
        assertEquals(Integer.valueOf(90030004), asSample.getResponseCode());
        empty.setResponseMsg("m");
        empty.text = "skipped";
        // Sample's text tag is unknown to BaseResp and is skipped, while the message still
        // decodes.
        BaseResp asBase = (BaseResp) decode(BeanTLVEncoder.encode(empty), BaseResp.class);
        assertEquals("m", asBase.getResponseMsg());
    }
}
