/*
 * Supplies a fixed table of font sizes, each pairing a numeric size with a display title, plus a
 * parallel list holding just the titles. Both lists are built once, on first request, in static
 * fields, and the same shared instances are returned after that. Index i of getTitleList therefore
 * names the size at index i of getFontSizeList. getTitleList fills the size table first if needed,
 * so either getter may be called first.
 */
package com.zalmenia.bwprint.model;

import java.util.ArrayList;
import java.util.List;

public class FontSizeModel {
    /**
     * Package-private, so classes in this package can read the title and size directly as well as
     * through the accessors.
     */
    String title;
     float size;

    public FontSizeModel() {
    }

    /**
     * The arguments come size first, then title, the reverse of the field order.
     */
    public FontSizeModel(float size, String title) {
        this.size = size;
        this.title = title;
    }

    /**
     * Shared by every caller: adding, removing or editing entries through a returned list changes
     * what all later callers see.
     */
    static List<FontSizeModel> lists;
    static List<String> titleList;

    /**
     * Sixty-four entries in ascending size. The first seventeen carry the traditional Chinese font
     * size names, for example 五号 at 10.5 and 小四 at 12. The rest use the size itself as the title,
     * from 72 to 256 in steps of 8, then to 512 in steps of 16, then to 736 in steps of 32.
     */
    public static List<FontSizeModel> getFontSizeList() {
        if (lists == null) {
            lists = new ArrayList<>();
            lists.add(new FontSizeModel(5, "八号"));
            lists.add(new FontSizeModel(5.5f, "七号"));
            lists.add(new FontSizeModel(6.5f, "小六"));
            lists.add(new FontSizeModel(7.5f, "六号"));
            lists.add(new FontSizeModel(9, "小五"));
            lists.add(new FontSizeModel(10.5f, "五号"));
            lists.add(new FontSizeModel(12, "小四"));
            lists.add(new FontSizeModel(14, "四号"));
            lists.add(new FontSizeModel(16, "三号"));
            lists.add(new FontSizeModel(18, "小二"));
            lists.add(new FontSizeModel(22, "二号"));
            lists.add(new FontSizeModel(24, "小一"));
            lists.add(new FontSizeModel(26, "一号"));
            lists.add(new FontSizeModel(36, "小初"));
            lists.add(new FontSizeModel(42, "初号"));
            lists.add(new FontSizeModel(54, "特号"));
            lists.add(new FontSizeModel(63, "特大号"));
            lists.add(new FontSizeModel(72, "72"));
            lists.add(new FontSizeModel(80, "80"));
            lists.add(new FontSizeModel(88, "88"));
            lists.add(new FontSizeModel(96, "96"));
            lists.add(new FontSizeModel(104, "104"));
            lists.add(new FontSizeModel(112, "112"));
            lists.add(new FontSizeModel(120, "120"));
            lists.add(new FontSizeModel(128, "128"));
            lists.add(new FontSizeModel(136, "136"));
            lists.add(new FontSizeModel(144, "144"));
            lists.add(new FontSizeModel(152, "152"));
            lists.add(new FontSizeModel(160, "160"));
            lists.add(new FontSizeModel(168, "168"));
            lists.add(new FontSizeModel(176, "176"));
            lists.add(new FontSizeModel(184, "184"));
            lists.add(new FontSizeModel(192, "192"));
            lists.add(new FontSizeModel(200, "200"));
            lists.add(new FontSizeModel(208, "208"));
            lists.add(new FontSizeModel(216, "216"));
            lists.add(new FontSizeModel(224, "224"));
            lists.add(new FontSizeModel(232, "232"));
            lists.add(new FontSizeModel(240, "240"));
            lists.add(new FontSizeModel(248, "248"));
            lists.add(new FontSizeModel(256, "256"));
            lists.add(new FontSizeModel(272, "272"));
            lists.add(new FontSizeModel(288, "288"));
            lists.add(new FontSizeModel(304, "304"));
            lists.add(new FontSizeModel(320, "320"));
            lists.add(new FontSizeModel(336, "336"));
            lists.add(new FontSizeModel(352, "352"));
            lists.add(new FontSizeModel(368, "368"));
            lists.add(new FontSizeModel(384, "384"));
            lists.add(new FontSizeModel(400, "400"));
            lists.add(new FontSizeModel(416, "416"));
            lists.add(new FontSizeModel(432, "432"));
            lists.add(new FontSizeModel(448, "448"));
            lists.add(new FontSizeModel(464, "464"));
            lists.add(new FontSizeModel(480, "480"));
            lists.add(new FontSizeModel(496, "496"));
            lists.add(new FontSizeModel(512, "512"));
            lists.add(new FontSizeModel(544, "544"));
            lists.add(new FontSizeModel(576, "576"));
            lists.add(new FontSizeModel(608, "608"));
            lists.add(new FontSizeModel(640, "640"));
            lists.add(new FontSizeModel(672, "672"));
            lists.add(new FontSizeModel(704, "704"));
            lists.add(new FontSizeModel(736, "736"));
        }
        return lists;
    }

    public static List<String> getTitleList() {
        if (titleList == null) {
            titleList = new ArrayList<>();
            // Needed because the loop reads the static lists field directly; without this call a
            // first request for titles would hit a null list.
            getFontSizeList();
            // Titles are copied only once, so later setTitle calls on the entries do not change
            // this list.
            for (int i = 0; i < lists.size(); i++) {
                titleList.add(lists.get(i).getTitle());
            }

        }
        return titleList;
}



    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }


}
