/*
 * Holds twelve compile-time int constants whose values rise by one in declaration order.
 */
package jp.selrezo.dogujinla;

public final class RawIds {
    /**
     * The values run from 0x7f040000 to 0x7f04000b with no gaps or repeats, so each name maps to
     * its own number.
     */
    public static final int dangion=0x7f040000;
    public static final int ending=0x7f040001;
    public static final int field=0x7f040002;
    public static final int hit=0x7f040003;
    public static final int kekkon=0x7f040004;
    public static final int lasbos=0x7f040005;
    public static final int lup=0x7f040006;
    public static final int maho=0x7f040007;
    public static final int sento=0x7f040008;
    public static final int shiro=0x7f040009;
    public static final int soushiki=0x7f04000a;
    public static final int town=0x7f04000b;
}
