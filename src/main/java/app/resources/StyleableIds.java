package app.resources;

public abstract class StyleableIds {
    // Attribute sets, each followed by the positions of its attributes within the set

    public static final int[] ATTRS_7F030041_29 = {
        2130903105, 2130903106, 2130903107, 2130903198, 2130903199, 2130903200, 2130903201, 2130903202,
        2130903203, 2130903216, 2130903241, 2130903242, 2130903269, 2130903373, 2130903374, 2130903376,
        2130903377, 2130903379, 2130903396, 2130903402, 2130903497, 2130903538, 2130903608, 2130903611,
        2130903612, 2130903695, 2130903698, 2130903748, 2130903757
    };
    /**
     * Each INDEX_n constant is a position in the array above it, so it must stay below the array
     * length. Here 29 entries give valid positions 0 to 28.
     */
    public static final int ATTRS_7F030041_29_INDEX_0 = 0;
    public static final int ATTRS_7F030041_29_INDEX_1 = 1;
    public static final int ATTRS_7F030041_29_INDEX_2 = 2;
    public static final int ATTRS_7F030041_29_INDEX_3 = 3;
    /**
     * Some positions have no INDEX constant, such as 4 to 6 here. The array still needs those
     * entries so that positions 7 and later stay correct.
     */
    public static final int ATTRS_7F030041_29_INDEX_7 = 7;
    public static final int ATTRS_7F030041_29_INDEX_9 = 9;
    public static final int ATTRS_7F030041_29_INDEX_10 = 10;
    public static final int ATTRS_7F030041_29_INDEX_12 = 12;
    public static final int ATTRS_7F030041_29_INDEX_13 = 13;
    public static final int ATTRS_7F030041_29_INDEX_14 = 14;
    public static final int ATTRS_7F030041_29_INDEX_15 = 15;
    public static final int ATTRS_7F030041_29_INDEX_17 = 17;
    public static final int ATTRS_7F030041_29_INDEX_20 = 20;
    public static final int ATTRS_7F030041_29_INDEX_22 = 22;
    public static final int ATTRS_7F030041_29_INDEX_25 = 25;
    public static final int ATTRS_7F030041_29_INDEX_26 = 26;
    public static final int ATTRS_7F030041_29_INDEX_27 = 27;
    public static final int ATTRS_7F030041_29_INDEX_28 = 28;

    /**
     * This one-entry array pairs with a single INDEX_0. Its name shares a first value with
     * ATTRS_010100B3_4 further down, so only the count suffix tells the two apart.
     */
    public static final int[] ATTRS_010100B3_1 = {
        16842931
    };
    public static final int ATTRS_010100B3_1_INDEX_0 = 0;

    public static final int[] ATTRS_0101013F_1 = {
        16843071
    };
    public static final int ATTRS_0101013F_1_INDEX_0 = 0;

    /**
     * This empty array holds no attributes and has no INDEX constants. Any lookup into it must not
     * index it.
     */
    public static final int[] EMPTY_ATTRS_BEFORE_7F030041_6 = {};

    /**
     * ATTRS_7F030041_6 shares its first value with ATTRS_7F030041_29 but is a separate set. Its
     * positions do not line up with the longer array.
     */
    public static final int[] ATTRS_7F030041_6 = {
        2130903105, 2130903106, 2130903172, 2130903373, 2130903698, 2130903757
    };
    /**
     * No INDEX_1 exists here, although entry 1 must stay so that positions 2 to 5 keep their
     * meaning.
     */
    public static final int ATTRS_7F030041_6_INDEX_0 = 0;
    public static final int ATTRS_7F030041_6_INDEX_2 = 2;
    public static final int ATTRS_7F030041_6_INDEX_3 = 3;
    public static final int ATTRS_7F030041_6_INDEX_4 = 4;
    public static final int ATTRS_7F030041_6_INDEX_5 = 5;

    /**
     * No INDEX constants follow this two-entry array, so no named position reads from it.
     */
    public static final int[] ATTRS_7F0300E8_2 = {
        2130903272, 2130903399
    };

    /**
     * This set mixes one value from the 0x0101 range with seven from the 0x7F03 range. The lower
     * value sits first because the order is ascending.
     */
    public static final int[] ATTRS_010100F2_8 = {
        16842994, 2130903138, 2130903139, 2130903486, 2130903487, 2130903535, 2130903672, 2130903674
    };
    public static final int ATTRS_010100F2_8_INDEX_0 = 0;
    public static final int ATTRS_010100F2_8_INDEX_1 = 1;
    public static final int ATTRS_010100F2_8_INDEX_2 = 2;
    public static final int ATTRS_010100F2_8_INDEX_3 = 3;
    public static final int ATTRS_010100F2_8_INDEX_4 = 4;
    public static final int ATTRS_010100F2_8_INDEX_5 = 5;
    public static final int ATTRS_010100F2_8_INDEX_6 = 6;
    public static final int ATTRS_010100F2_8_INDEX_7 = 7;

    /**
     * This empty array has no entries to index, like EMPTY_ATTRS_BEFORE_7F030041_6.
     */
    public static final int[] EMPTY_ATTRS_BEFORE_01010119_4 = {};

    public static final int[] ATTRS_01010119_4 = {
        16843033, 2130903688, 2130903746, 2130903747
    };
    /**
     * Position 0 has no constant here. Positions 1 to 3 still depend on entry 0 staying in place.
     */
    public static final int ATTRS_01010119_4_INDEX_1 = 1;
    public static final int ATTRS_01010119_4_INDEX_2 = 2;
    public static final int ATTRS_01010119_4_INDEX_3 = 3;

    public static final int[] ATTRS_01010142_4 = {
        16843074, 2130903743, 2130903744, 2130903745
    };
    public static final int ATTRS_01010142_4_INDEX_0 = 0;
    public static final int ATTRS_01010142_4_INDEX_1 = 1;
    public static final int ATTRS_01010142_4_INDEX_2 = 2;
    public static final int ATTRS_01010142_4_INDEX_3 = 3;

    /**
     * With 7 entries, positions 0 to 6 are all named. Adding an entry at the end would need a new
     * INDEX_7 to reach it.
     */
    public static final int[] ATTRS_01010034_7 = {
        16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
    };
    public static final int ATTRS_01010034_7_INDEX_0 = 0;
    public static final int ATTRS_01010034_7_INDEX_1 = 1;
    public static final int ATTRS_01010034_7_INDEX_2 = 2;
    public static final int ATTRS_01010034_7_INDEX_3 = 3;
    public static final int ATTRS_01010034_7_INDEX_4 = 4;
    public static final int ATTRS_01010034_7_INDEX_5 = 5;
    public static final int ATTRS_01010034_7_INDEX_6 = 6;

    /**
     * ATTRS_01010034_22 starts with the same value as ATTRS_01010034_7 but is a separate set.
     * Position 1 here is not the same attribute as position 1 there.
     */
    public static final int[] ATTRS_01010034_22 = {
        16842804, 2130903099, 2130903100, 2130903101, 2130903102, 2130903103, 2130903253, 2130903254,
        2130903255, 2130903256, 2130903258, 2130903259, 2130903260, 2130903261, 2130903270, 2130903280,
        2130903305, 2130903314, 2130903407, 2130903481, 2130903708, 2130903725
    };
    /**
     * Positions 0, 16, 17, 20 and 21 have no constants. Position 21 is the last valid position for
     * 22 entries.
     */
    public static final int ATTRS_01010034_22_INDEX_1 = 1;
    public static final int ATTRS_01010034_22_INDEX_2 = 2;
    public static final int ATTRS_01010034_22_INDEX_3 = 3;
    public static final int ATTRS_01010034_22_INDEX_4 = 4;
    public static final int ATTRS_01010034_22_INDEX_5 = 5;
    public static final int ATTRS_01010034_22_INDEX_6 = 6;
    public static final int ATTRS_01010034_22_INDEX_7 = 7;
    public static final int ATTRS_01010034_22_INDEX_8 = 8;
    public static final int ATTRS_01010034_22_INDEX_9 = 9;
    public static final int ATTRS_01010034_22_INDEX_10 = 10;
    public static final int ATTRS_01010034_22_INDEX_11 = 11;
    public static final int ATTRS_01010034_22_INDEX_12 = 12;
    public static final int ATTRS_01010034_22_INDEX_13 = 13;
    public static final int ATTRS_01010034_22_INDEX_14 = 14;
    public static final int ATTRS_01010034_22_INDEX_15 = 15;
    public static final int ATTRS_01010034_22_INDEX_18 = 18;
    public static final int ATTRS_01010034_22_INDEX_19 = 19;

    /**
     * This is the largest set, with 127 entries. Valid positions run from 0 to 126, and INDEX_126
     * points at the final value.
     */
    public static final int[] ATTRS_01010057_127 = {
        16842839, 16842926, 2130903042, 2130903043, 2130903044, 2130903045, 2130903046, 2130903047,
        2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903053, 2130903054, 2130903056,
        2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064,
        2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071, 2130903072,
        2130903073, 2130903074, 2130903078, 2130903079, 2130903080, 2130903081, 2130903082, 2130903098,
        2130903118, 2130903131, 2130903132, 2130903133, 2130903134, 2130903135, 2130903140, 2130903141,
        2130903161, 2130903162, 2130903177, 2130903178, 2130903179, 2130903180, 2130903181, 2130903182,
        2130903183, 2130903184, 2130903185, 2130903186, 2130903205, 2130903238, 2130903239, 2130903240,
        2130903243, 2130903245, 2130903263, 2130903264, 2130903266, 2130903267, 2130903268, 2130903376,
        2130903385, 2130903482, 2130903483, 2130903484, 2130903485, 2130903488, 2130903489, 2130903490,
        2130903491, 2130903492, 2130903493, 2130903494, 2130903495, 2130903496, 2130903569, 2130903570,
        2130903571, 2130903607, 2130903609, 2130903619, 2130903620, 2130903621, 2130903622, 2130903659,
        2130903661, 2130903662, 2130903663, 2130903680, 2130903681, 2130903702, 2130903709, 2130903710,
        2130903711, 2130903712, 2130903713, 2130903714, 2130903715, 2130903716, 2130903722, 2130903723,
        2130903758, 2130903759, 2130903760, 2130903761, 2130903781, 2130903795, 2130903796, 2130903797,
        2130903798, 2130903799, 2130903800, 2130903801, 2130903802, 2130903803, 2130903804
    };
    public static final int ATTRS_01010057_127_INDEX_0 = 0;
    public static final int ATTRS_01010057_127_INDEX_1 = 1;
    /**
     * Position 86 is the only named one between 1 and 116. All 85 entries between them must stay
     * in place to keep it correct.
     */
    public static final int ATTRS_01010057_127_INDEX_86 = 86;
    public static final int ATTRS_01010057_127_INDEX_116 = 116;
    public static final int ATTRS_01010057_127_INDEX_117 = 117;
    public static final int ATTRS_01010057_127_INDEX_118 = 118;
    public static final int ATTRS_01010057_127_INDEX_119 = 119;
    public static final int ATTRS_01010057_127_INDEX_120 = 120;
    public static final int ATTRS_01010057_127_INDEX_121 = 121;
    public static final int ATTRS_01010057_127_INDEX_122 = 122;
    public static final int ATTRS_01010057_127_INDEX_123 = 123;
    public static final int ATTRS_01010057_127_INDEX_124 = 124;
    public static final int ATTRS_01010057_127_INDEX_125 = 125;
    public static final int ATTRS_01010057_127_INDEX_126 = 126;

    /**
     * This one-entry set is indexed only at 0.
     */
    public static final int[] ATTRS_7F03002B_1 = {
        2130903083
    };
    public static final int ATTRS_7F03002B_1_INDEX_0 = 0;

    public static final int[] ATTRS_01010108_4 = {
        16843016, 2130903158, 2130903159, 2130903160
    };
    public static final int ATTRS_01010108_4_INDEX_0 = 0;
    public static final int ATTRS_01010108_4_INDEX_1 = 1;
    public static final int ATTRS_01010108_4_INDEX_2 = 2;
    public static final int ATTRS_01010108_4_INDEX_3 = 3;

    public static final int[] ATTRS_01010107_4 = {
        16843015, 2130903136, 2130903142, 2130903143
    };
    public static final int ATTRS_01010107_4_INDEX_0 = 0;
    public static final int ATTRS_01010107_4_INDEX_1 = 1;
    public static final int ATTRS_01010107_4_INDEX_2 = 2;
    public static final int ATTRS_01010107_4_INDEX_3 = 3;

    /**
     * No INDEX constants follow these 8 entries.
     */
    public static final int[] ATTRS_7F030035_8 = {
        2130903093, 2130903095, 2130903110, 2130903176, 2130903257, 2130903317, 2130903679, 2130903735
    };

    /**
     * All 9 positions, 0 to 8, are named. The first five values come from the 0x0101 range and the
     * last four from the 0x7F03 range.
     */
    public static final int[] ATTRS_010100AF_9 = {
        16842927, 16842948, 16843046, 16843047, 16843048, 2130903242, 2130903244, 2130903505, 2130903669
    };
    public static final int ATTRS_010100AF_9_INDEX_0 = 0;
    public static final int ATTRS_010100AF_9_INDEX_1 = 1;
    public static final int ATTRS_010100AF_9_INDEX_2 = 2;
    public static final int ATTRS_010100AF_9_INDEX_3 = 3;
    public static final int ATTRS_010100AF_9_INDEX_4 = 4;
    public static final int ATTRS_010100AF_9_INDEX_5 = 5;
    public static final int ATTRS_010100AF_9_INDEX_6 = 6;
    public static final int ATTRS_010100AF_9_INDEX_7 = 7;
    public static final int ATTRS_010100AF_9_INDEX_8 = 8;

    /**
     * This set shares its first value with ATTRS_010100B3_1 but has 4 entries and no INDEX
     * constants.
     */
    public static final int[] ATTRS_010100B3_4 = {
        16842931, 16842996, 16842997, 16843137
    };

    public static final int[] ATTRS_010102AC_2 = {
        16843436, 16843437
    };
    public static final int ATTRS_010102AC_2_INDEX_0 = 0;
    public static final int ATTRS_010102AC_2_INDEX_1 = 1;

    /**
     * ATTRS_0101000E_6 and ATTRS_01010002_23 share several values. Each set is still indexed only
     * by its own constants.
     */
    public static final int[] ATTRS_0101000E_6 = {
        16842766, 16842960, 16843156, 16843230, 16843231, 16843232
    };
    public static final int ATTRS_0101000E_6_INDEX_0 = 0;
    public static final int ATTRS_0101000E_6_INDEX_1 = 1;
    public static final int ATTRS_0101000E_6_INDEX_2 = 2;
    public static final int ATTRS_0101000E_6_INDEX_3 = 3;
    public static final int ATTRS_0101000E_6_INDEX_4 = 4;
    public static final int ATTRS_0101000E_6_INDEX_5 = 5;

    /**
     * All 23 positions are named, so the last valid one is 22.
     */
    public static final int[] ATTRS_01010002_23 = {
        16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
        16843235, 16843236, 16843237, 16843375, 2130903055, 2130903075, 2130903076, 2130903085, 2130903197,
        2130903380, 2130903381, 2130903543, 2130903668, 2130903762
    };
    public static final int ATTRS_01010002_23_INDEX_0 = 0;
    public static final int ATTRS_01010002_23_INDEX_1 = 1;
    public static final int ATTRS_01010002_23_INDEX_2 = 2;
    public static final int ATTRS_01010002_23_INDEX_3 = 3;
    public static final int ATTRS_01010002_23_INDEX_4 = 4;
    public static final int ATTRS_01010002_23_INDEX_5 = 5;
    public static final int ATTRS_01010002_23_INDEX_6 = 6;
    public static final int ATTRS_01010002_23_INDEX_7 = 7;
    public static final int ATTRS_01010002_23_INDEX_8 = 8;
    public static final int ATTRS_01010002_23_INDEX_9 = 9;
    public static final int ATTRS_01010002_23_INDEX_10 = 10;
    public static final int ATTRS_01010002_23_INDEX_11 = 11;
    public static final int ATTRS_01010002_23_INDEX_12 = 12;
    public static final int ATTRS_01010002_23_INDEX_13 = 13;
    public static final int ATTRS_01010002_23_INDEX_14 = 14;
    public static final int ATTRS_01010002_23_INDEX_15 = 15;
    public static final int ATTRS_01010002_23_INDEX_16 = 16;
    public static final int ATTRS_01010002_23_INDEX_17 = 17;
    public static final int ATTRS_01010002_23_INDEX_18 = 18;
    public static final int ATTRS_01010002_23_INDEX_19 = 19;
    public static final int ATTRS_01010002_23_INDEX_20 = 20;
    public static final int ATTRS_01010002_23_INDEX_21 = 21;
    public static final int ATTRS_01010002_23_INDEX_22 = 22;

    /**
     * Only positions 1, 5, 7 and 8 are named. Entry 0 and the gaps must stay to keep those
     * offsets.
     */
    public static final int[] ATTRS_010100AE_9 = {
        16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130903610, 2130903693
    };
    public static final int ATTRS_010100AE_9_INDEX_1 = 1;
    public static final int ATTRS_010100AE_9_INDEX_5 = 5;
    public static final int ATTRS_010100AE_9_INDEX_7 = 7;
    public static final int ATTRS_010100AE_9_INDEX_8 = 8;

    public static final int[] ATTRS_01010176_3 = {
        16843126, 16843465, 2130903560
    };
    public static final int ATTRS_01010176_3_INDEX_0 = 0;
    public static final int ATTRS_01010176_3_INDEX_2 = 2;

    /**
     * This single-entry set has no INDEX constant.
     */
    public static final int[] ATTRS_7F03028B_1 = {
        2130903691
    };

    public static final int[] ATTRS_7F03020D_2 = {
        2130903565, 2130903568
    };
    public static final int ATTRS_7F03020D_2_INDEX_0 = 0;
    public static final int ATTRS_7F03020D_2_INDEX_1 = 1;

    /**
     * This set has 17 entries, all named from 0 to 16.
     */
    public static final int[] ATTRS_010100DA_17 = {
        16842970, 16843039, 16843296, 16843364, 2130903171, 2130903188, 2130903224, 2130903318,
        2130903382, 2130903408, 2130903616, 2130903617, 2130903652, 2130903653, 2130903694, 2130903699,
        2130903787
    };
    public static final int ATTRS_010100DA_17_INDEX_0 = 0;
    public static final int ATTRS_010100DA_17_INDEX_1 = 1;
    public static final int ATTRS_010100DA_17_INDEX_2 = 2;
    public static final int ATTRS_010100DA_17_INDEX_3 = 3;
    public static final int ATTRS_010100DA_17_INDEX_4 = 4;
    public static final int ATTRS_010100DA_17_INDEX_5 = 5;
    public static final int ATTRS_010100DA_17_INDEX_6 = 6;
    public static final int ATTRS_010100DA_17_INDEX_7 = 7;
    public static final int ATTRS_010100DA_17_INDEX_8 = 8;
    public static final int ATTRS_010100DA_17_INDEX_9 = 9;
    public static final int ATTRS_010100DA_17_INDEX_10 = 10;
    public static final int ATTRS_010100DA_17_INDEX_11 = 11;
    public static final int ATTRS_010100DA_17_INDEX_12 = 12;
    public static final int ATTRS_010100DA_17_INDEX_13 = 13;
    public static final int ATTRS_010100DA_17_INDEX_14 = 14;
    public static final int ATTRS_010100DA_17_INDEX_15 = 15;
    public static final int ATTRS_010100DA_17_INDEX_16 = 16;

    public static final int[] ATTRS_010100B2_5 = {
        16842930, 16843126, 16843131, 16843362, 2130903608
    };
    public static final int ATTRS_010100B2_5_INDEX_0 = 0;
    public static final int ATTRS_010100B2_5_INDEX_1 = 1;
    public static final int ATTRS_010100B2_5_INDEX_2 = 2;
    public static final int ATTRS_010100B2_5_INDEX_3 = 3;
    public static final int ATTRS_010100B2_5_INDEX_4 = 4;

    /**
     * These 14 entries have no INDEX constants.
     */
    public static final int[] ATTRS_01010124_14 = {
        16843044, 16843045, 16843074, 2130903671, 2130903682, 2130903700, 2130903701, 2130903703,
        2130903736, 2130903737, 2130903738, 2130903766, 2130903767, 2130903768
    };

    /**
     * Positions 3 to 9 have no constants, but they hold INDEX_10 and later at their offsets.
     */
    public static final int[] ATTRS_01010095_16 = {
        16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
        16843108, 16843692, 16844165, 2130903305, 2130903314, 2130903708, 2130903725
    };
    public static final int ATTRS_01010095_16_INDEX_0 = 0;
    public static final int ATTRS_01010095_16_INDEX_1 = 1;
    public static final int ATTRS_01010095_16_INDEX_2 = 2;
    public static final int ATTRS_01010095_16_INDEX_10 = 10;
    public static final int ATTRS_01010095_16_INDEX_11 = 11;
    public static final int ATTRS_01010095_16_INDEX_12 = 12;
    public static final int ATTRS_01010095_16_INDEX_13 = 13;
    public static final int ATTRS_01010095_16_INDEX_14 = 14;
    public static final int ATTRS_01010095_16_INDEX_15 = 15;

    /**
     * ATTRS_010100AF_30 shares its first value with ATTRS_010100AF_9 but has a different layout.
     * INDEX_1 is absent here, while INDEX_29 is the last position.
     */
    public static final int[] ATTRS_010100AF_30 = {
        16842927, 16843072, 2130903137, 2130903174, 2130903175, 2130903198, 2130903199, 2130903200,
        2130903201, 2130903202, 2130903203, 2130903497, 2130903498, 2130903501, 2130903506, 2130903536,
        2130903537, 2130903608, 2130903695, 2130903696, 2130903697, 2130903748, 2130903749, 2130903750,
        2130903751, 2130903752, 2130903753, 2130903754, 2130903755, 2130903756
    };
    public static final int ATTRS_010100AF_30_INDEX_0 = 0;
    public static final int ATTRS_010100AF_30_INDEX_2 = 2;
    public static final int ATTRS_010100AF_30_INDEX_3 = 3;
    public static final int ATTRS_010100AF_30_INDEX_4 = 4;
    public static final int ATTRS_010100AF_30_INDEX_5 = 5;
    public static final int ATTRS_010100AF_30_INDEX_6 = 6;
    public static final int ATTRS_010100AF_30_INDEX_7 = 7;
    public static final int ATTRS_010100AF_30_INDEX_8 = 8;
    public static final int ATTRS_010100AF_30_INDEX_9 = 9;
    public static final int ATTRS_010100AF_30_INDEX_10 = 10;
    public static final int ATTRS_010100AF_30_INDEX_11 = 11;
    public static final int ATTRS_010100AF_30_INDEX_12 = 12;
    public static final int ATTRS_010100AF_30_INDEX_13 = 13;
    public static final int ATTRS_010100AF_30_INDEX_14 = 14;
    public static final int ATTRS_010100AF_30_INDEX_15 = 15;
    public static final int ATTRS_010100AF_30_INDEX_16 = 16;
    public static final int ATTRS_010100AF_30_INDEX_17 = 17;
    public static final int ATTRS_010100AF_30_INDEX_18 = 18;
    public static final int ATTRS_010100AF_30_INDEX_19 = 19;
    public static final int ATTRS_010100AF_30_INDEX_20 = 20;
    public static final int ATTRS_010100AF_30_INDEX_21 = 21;
    public static final int ATTRS_010100AF_30_INDEX_22 = 22;
    public static final int ATTRS_010100AF_30_INDEX_23 = 23;
    public static final int ATTRS_010100AF_30_INDEX_24 = 24;
    public static final int ATTRS_010100AF_30_INDEX_25 = 25;
    public static final int ATTRS_010100AF_30_INDEX_26 = 26;
    public static final int ATTRS_010100AF_30_INDEX_27 = 27;
    public static final int ATTRS_010100AF_30_INDEX_28 = 28;
    public static final int ATTRS_010100AF_30_INDEX_29 = 29;

    /**
     * Only positions 0 and 4 are named. Position 4 is the last of the 5 entries.
     */
    public static final int[] ATTRS_01010000_5 = {
        16842752, 16842970, 2130903566, 2130903567, 2130903734
    };
    public static final int ATTRS_01010000_5_INDEX_0 = 0;
    public static final int ATTRS_01010000_5_INDEX_4 = 4;

    public static final int[] ATTRS_010100D4_3 = {
        16842964, 2130903108, 2130903109
    };
    public static final int ATTRS_010100D4_3_INDEX_0 = 0;
    public static final int ATTRS_010100D4_3_INDEX_1 = 1;
    public static final int ATTRS_010100D4_3_INDEX_2 = 2;

    /**
     * All three entries are in the 0x0101 range, and each has an INDEX constant.
     */
    public static final int[] ATTRS_010100D0_3 = {
        16842960, 16842994, 16842995
    };
    public static final int ATTRS_010100D0_3_INDEX_0 = 0;
    public static final int ATTRS_010100D0_3_INDEX_1 = 1;
    public static final int ATTRS_010100D0_3_INDEX_2 = 2;
}
