/*
 * Computes where each tile of a square picture grid goes. offset returns the top-left x and y of
 * one tile inside a square of side maxSize, for layouts of one to nine tiles. size returns the
 * tile-to-square ratio PuzzleBitmaps uses when none is given. Tiles have side maxSize × ratio and
 * gaps of maxSize × MSPACINGRATIO. Rows holding fewer tiles than the widest row are centered.
 */
package com.hyphenate.easeui.widget.custompic;

/**
 * 进行图片布局操作的类
 */

public class PuzzleLayout {

    public final static String TAG = PuzzleLayout.class.getSimpleName();

    public static final float MSPACINGRATIO = 0.02f; //spacing between the bitmap/图片之间的间隙

    /**
     * With the 0.02 gap these fill the square exactly: 2 × 0.47 + 3 × 0.02 = 1 for two columns,
     * and 3 × 0.30666667 + 4 × 0.02 = 1 for three.
     */
    private final static float[] sizes = new float[]{0.47f,  0.30666667f};

    public static int max() { return 9; } //最多九个图片

    /**
     * 计算每个图片在大正方形上的位置偏移量
     * @param size      The size of puzzle
     * @param index     The index of bitmap/图片的下标
     * @param maxSize   The size of bitmap/图片大正方形的尺寸
     * @param ratio     bitmap的缩放比例
     * @return          The position of bitmap/返回图片的最终位置
     */
    public static float[] offset(int size, int index, float maxSize, float ratio) {
        //size 有几张图片要绘制，index 第几张图片，maxSize 大正方形的尺寸，ratio 每张图的缩放比例
        //实际绘制尺寸
        float bSize = maxSize * ratio;
        //间隙
        float space = maxSize * MSPACINGRATIO;
        float[] off = null;
        // Full rows use space × (1 + column) + bSize × column; e.g. size 4, maxSize 100 and ratio
        // 0.47 give bSize 47 and space 2, so index 3 lands at (51, 51) and ends at 98, leaving a
        // margin of 2.
        switch (size) {
            case 1:
                // 1 * 1
                off = new float[]{(maxSize - bSize)/2f, (maxSize - bSize)/2f};
                break;
            case 2:
                // 1 * 2
                float x = space * (1 + index % 2) + bSize * (index % 2) ;
                float y = (maxSize - bSize)/2f;
                off = new float[]{x, y};
                break;
            case 3:
                // 1 + 2
                //   0
                // 1 2
                if (index > 0) {
                    // Shifting indexes 1 and 2 to slots 2 and 3 of a 2 × 2 grid puts them in the
                    // bottom row, under the centered tile 0.
                    int index_1 = index + 1;

                    float x_1 = space * (1 + index_1 % 2) + bSize * (index_1 % 2) ;
                    float y_1 = space * (1 + index_1 / 2) + bSize * (index_1 / 2);
                    off = new float[]{x_1, y_1};
                }else {
                    float x_2 = maxSize /2f - bSize/2f;
                    off = new float[]{x_2, 1 * space};
                }
                break;
            case 4:
                // 2 * 2
                float x_3 = space * (1 + index % 2) + bSize * (index % 2) ;
                float y_3 = space * (1 + index / 2) + bSize * (index / 2);
                off = new float[]{x_3, y_3};
                break;
            case 5:
                // 2 + 3
                //  0 1
                // 2 3 4
                if (index > 1) {
                    int index_2 = index + 1;

                    float x_4 =  space * (1 + index_2 % 3) + bSize * (index_2 % 3) ;
                    // With index_2 / 3 equal to 1 this is maxSize/2 + space/2, so the bottom row
                    // starts just under the center and the top row ends just above it, centering
                    // both rows vertically.
                    float y_4 = maxSize /2f - space/2f - bSize + (space + bSize) * (index_2 / 3);
                    off = new float[]{x_4, y_4};
                }else {
                    // The two top tiles are centered as a pair on the middle: maxSize 100, bSize
                    // 30.67 and space 2 give x 18.33 and 51, one gap apart.
                    float x_5 = maxSize /2f - space/2f - bSize + (space + bSize) * index;
                    float y_5 = maxSize /2f - space/2f - bSize + (space + bSize) * (index / 3);
                    off = new float[]{x_5, y_5};
                }
                break;
            case 6:
                // 3 + 3
                // 0 1 2
                // 3 4 5
                float x_6 = space * (1 + index % 3) + bSize * (index % 3) ;
                float y_6 = maxSize /2f - space/2f - bSize + (space + bSize) * (index / 3);
                off = new float[]{x_6, y_6};
                break;
            case 7:
                // 1 + 3 + 3
                //   0
                // 1 2 3
                // 4 5 6
                if (index > 0) {
                    // Adding 2 maps indexes 1 to 6 onto slots 3 to 8 of a 3 × 3 grid, which fills
                    // its second and third rows.
                    float x_7 = space * (1 + (index + 2) % 3) + bSize * ((index + 2) % 3) ;
                    float y_7 = space * (1 + (index + 2) / 3) + bSize * ((index + 2) / 3);
                    off = new float[]{x_7, y_7};
                }else {
                    float x_8 = maxSize - bSize;
                    x_8 = x_8/2f;
                    float y_8 = space * (1 + index / 3) + bSize * (index / 3);
                    off = new float[]{x_8, y_8};
                }
                break;
            case 8:
                // 2 + 3 + 3
                //  0 1
                // 2 3 4
                // 5 6 7
                if (index > 1) {
                    // Adding 1 maps indexes 2 to 7 onto slots 3 to 8 of the 3 × 3 grid; tiles 0
                    // and 1 form a centered pair as in case 5, but at y = space.
                    float x_9 = space * (1 + (index + 1) % 3) + bSize * ((index + 1) % 3) ;
                    float y_9 = space * (1 + (index + 1) / 3) + bSize * ((index + 1) / 3);
                    off = new float[]{x_9, y_9};
                }else {
                    float x_10 = maxSize /2f - space/2f - bSize + (space + bSize) * index;
                    float y_10 = space * (1 + index / 3) + bSize * (index / 3);
                    off = new float[]{x_10, y_10};
                }
                break;
            case 9:
                // 3 + 3 + 3
                // 0 1 2
                // 3 4 5
                // 6 7 8
                float x_11 = space * (1 + index % 3) + bSize * (index % 3) ;
                float y_11 = space * (1 + index / 3) + bSize * (index / 3);
                off = new float[]{x_11, y_11};
                break;
            default:
                // Counts of zero, below zero or above nine put every tile at the top-left corner.
                off = new float[]{0,0};
                break;

        }
        return off;
    }

    /**
     * 计算每个图片的比例，大于4张图片就是0.31，否则0.47
     * 这个比例是相对画布尺寸而言的
     * @param size    The size of bitmap/要组装到一起的图片的数量
     * @return        The scale ratio/比例
     */
    public static float size(int size) {
        // Five or more tiles switch to the three-column ratio; four or fewer, zero included, get
        // the two-column one.
        int i = size > 4 ? 1 : 0 ;
        return sizes[i];
    }
}
