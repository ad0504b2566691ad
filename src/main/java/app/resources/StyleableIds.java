/*
 * Holds a fixed table of public static data: many small int position numbers and a set of int
 * arrays of attribute identifiers, read directly by other classes without any instance. The
 * position constants are zero-based indices into the arrays, so a caller pairs one array with one
 * index and reads a single element. Every index here lies between 0 and 62, a range that fits in
 * full only the longest array, styleable33. The class has no methods, and each field is set once
 * during class initialisation, so nothing has to be called first.
 */
package app.resources;

// Styleable attribute arrays and the indices of attributes within them.
public final class StyleableIds {
    /**
     * Each index is a compile-time constant, so the Java compiler copies its value into every
     * class that reads it; after changing a value here, those classes must be recompiled too or
     * they keep the old number. Values are zero-based, so 0x3 reads the fourth element of
     * whichever array it is paired with, and the field itself does not record which array that is.
     */
    public static final int attr001 = 0x00000003;
    public static final int attr002 = 0x00000000;
    public static final int attr003 = 0x00000009;
    public static final int attr004 = 0x0000000A;
    public static final int attr005 = 0x00000000;
    /**
     * 0x32 is 50, the first index in the class above 41. Only styleable33, with 63 entries, has a
     * position 50, while styleable05, the next longest at 42 entries, would throw
     * ArrayIndexOutOfBoundsException on it. The same holds for every index from 42 to 62 in this
     * class.
     */
    public static final int attr006 = 0x00000032;
    public static final int attr007 = 0x00000001;
    public static final int attr008 = 0x0000000B;
    public static final int attr009 = 0x00000033;
    public static final int attr010 = 0x00000000;
    public static final int attr011 = 0x00000000;
    public static final int attr012 = 0x0000000C;
    public static final int attr013 = 0x00000000;
    public static final int attr014 = 0x00000034;
    public static final int attr015 = 0x00000001;
    public static final int attr016 = 0x00000000;
    public static final int attr017 = 0x00000001;
    public static final int attr018 = 0x0000000D;
    public static final int attr019 = 0x00000001;
    public static final int attr020 = 0x00000037;
    public static final int attr021 = 0x00000002;
    public static final int attr022 = 0x00000001;
    public static final int attr023 = 0x00000002;
    public static final int attr024 = 0x0000000E;
    public static final int attr025 = 0x00000002;
    public static final int attr026 = 0x00000038;
    public static final int attr027 = 0x00000003;
    public static final int attr028 = 0x00000002;
    public static final int attr029 = 0x00000003;
    public static final int attr030 = 0x0000000F;
    public static final int attr031 = 0x00000003;
    public static final int attr032 = 0x00000039;
    public static final int attr033 = 0x00000004;
    public static final int attr034 = 0x00000004;
    public static final int attr035 = 0x00000010;
    public static final int attr036 = 0x00000004;
    public static final int attr037 = 0x0000003A;
    public static final int attr038 = 0x00000005;
    public static final int attr039 = 0x00000000;
    public static final int attr040 = 0x00000005;
    public static final int attr041 = 0x00000011;
    public static final int attr042 = 0x00000005;
    public static final int attr043 = 0x0000003B;
    public static final int attr044 = 0x00000006;
    public static final int attr045 = 0x00000001;
    public static final int attr046 = 0x00000006;
    public static final int attr047 = 0x00000012;
    public static final int attr048 = 0x00000006;
    public static final int attr049 = 0x0000003C;
    public static final int attr050 = 0x00000007;
    public static final int attr051 = 0x00000007;
    public static final int attr052 = 0x00000013;
    public static final int attr053 = 0x00000007;
    public static final int attr054 = 0x0000003D;
    public static final int attr055 = 0x00000008;
    public static final int attr056 = 0x00000000;
    public static final int attr057 = 0x00000008;
    public static final int attr058 = 0x00000014;
    public static final int attr059 = 0x00000008;
    /**
     * 0x3E is 62, the largest index in the class and the last position of styleable33, so a value
     * one higher would fall outside every array here.
     */
    public static final int attr060 = 0x0000003E;
    public static final int attr061 = 0x00000009;
    public static final int attr062 = 0x00000009;
    public static final int attr063 = 0x00000009;
    public static final int attr064 = 0x0000000A;
    public static final int attr065 = 0x00000000;
    public static final int attr066 = 0x00000000;
    public static final int attr067 = 0x0000000A;
    public static final int attr068 = 0x00000000;
    public static final int attr069 = 0x0000000B;
    public static final int attr070 = 0x00000001;
    public static final int attr071 = 0x00000000;
    public static final int attr072 = 0x0000000B;
    public static final int attr073 = 0x00000001;
    public static final int attr074 = 0x0000000C;
    public static final int attr075 = 0x00000001;
    public static final int attr076 = 0x00000000;
    public static final int attr077 = 0x0000000C;
    public static final int attr078 = 0x00000002;
    public static final int attr079 = 0x0000000D;
    public static final int attr080 = 0x00000000;
    public static final int attr081 = 0x00000002;
    public static final int attr082 = 0x0000000D;
    public static final int attr083 = 0x0000000E;
    public static final int attr084 = 0x00000001;
    public static final int attr085 = 0x00000003;
    public static final int attr086 = 0x00000000;
    public static final int attr087 = 0x0000000E;
    public static final int attr268 = 0x0000000F;
    public static final int attr089 = 0x00000002;
    public static final int attr090 = 0x00000004;
    public static final int attr091 = 0x0000000F;
    public static final int attr092 = 0x00000010;
    public static final int attr093 = 0x00000005;
    public static final int attr094 = 0x00000000;
    public static final int attr095 = 0x00000010;
    public static final int attr096 = 0x00000011;
    public static final int attr097 = 0x00000000;
    public static final int attr098 = 0x00000006;
    public static final int attr099 = 0x00000001;
    public static final int attr100 = 0x00000011;
    public static final int attr101 = 0x00000012;
    public static final int attr102 = 0x0000000A;
    public static final int attr103 = 0x00000002;
    public static final int attr104 = 0x00000012;
    public static final int attr105 = 0x00000013;
    public static final int attr106 = 0x00000000;
    public static final int attr107 = 0x0000000B;
    public static final int attr108 = 0x00000003;
    public static final int attr109 = 0x00000013;
    public static final int attr110 = 0x00000014;
    public static final int attr111 = 0x00000001;
    public static final int attr112 = 0x00000004;
    public static final int attr113 = 0x00000014;
    /**
     * 0x15 is 21, one past the end of styleable14, whose 21 entries occupy positions 0 to 20, so
     * this index can only address styleable05, styleable25 or styleable33.
     */
    public static final int attr114 = 0x00000015;
    public static final int attr115 = 0x00000002;
    public static final int attr116 = 0x00000000;
    public static final int attr117 = 0x00000005;
    public static final int attr118 = 0x00000015;
    public static final int attr119 = 0x00000016;
    public static final int attr120 = 0x00000003;
    public static final int attr121 = 0x00000001;
    public static final int attr122 = 0x00000006;
    public static final int attr123 = 0x00000016;
    public static final int attr124 = 0x00000017;
    public static final int attr125 = 0x00000004;
    public static final int attr126 = 0x00000007;
    public static final int attr127 = 0x00000017;
    public static final int attr128 = 0x00000018;
    public static final int attr129 = 0x00000005;
    public static final int attr130 = 0x00000000;
    public static final int attr131 = 0x00000008;
    public static final int attr132 = 0x00000018;
    public static final int attr133 = 0x00000000;
    public static final int attr134 = 0x00000019;
    public static final int attr135 = 0x00000006;
    public static final int attr136 = 0x00000001;
    public static final int attr137 = 0x00000009;
    public static final int attr138 = 0x00000019;
    public static final int attr139 = 0x00000001;
    public static final int attr140 = 0x0000001A;
    public static final int attr141 = 0x00000007;
    public static final int attr142 = 0x0000001A;
    public static final int attr143 = 0x00000002;
    public static final int attr144 = 0x0000001B;
    public static final int attr145 = 0x00000008;
    public static final int attr146 = 0x00000000;
    public static final int attr147 = 0x00000000;
    public static final int attr148 = 0x0000001B;
    public static final int attr149 = 0x00000003;
    public static final int attr150 = 0x0000001C;
    public static final int attr151 = 0x00000009;
    public static final int attr152 = 0x00000001;
    public static final int attr153 = 0x00000001;
    public static final int attr154 = 0x0000001C;
    public static final int attr155 = 0x00000004;
    public static final int attr156 = 0x0000001D;
    public static final int attr157 = 0x0000000A;
    public static final int attr158 = 0x00000002;
    public static final int attr159 = 0x0000001D;
    public static final int attr160 = 0x00000005;
    public static final int attr161 = 0x0000001E;
    public static final int attr162 = 0x0000000B;
    public static final int attr163 = 0x00000000;
    public static final int attr164 = 0x00000003;
    public static final int attr165 = 0x0000001E;
    public static final int attr166 = 0x00000006;
    public static final int attr167 = 0x0000001F;
    public static final int attr168 = 0x0000000C;
    public static final int attr169 = 0x00000001;
    public static final int attr170 = 0x00000004;
    public static final int attr171 = 0x0000001F;
    public static final int attr172 = 0x00000007;
    public static final int attr173 = 0x00000020;
    public static final int attr174 = 0x0000000D;
    public static final int attr175 = 0x00000002;
    public static final int attr176 = 0x00000005;
    public static final int attr177 = 0x00000020;
    public static final int attr178 = 0x00000021;
    public static final int attr179 = 0x0000000E;
    public static final int attr180 = 0x00000006;
    public static final int attr181 = 0x00000021;
    public static final int attr182 = 0x00000000;
    /**
     * 0x22 is 34, beyond the 23 entries of styleable25, so it is in range only for styleable05 and
     * styleable33.
     */
    public static final int attr183 = 0x00000022;
    public static final int attr184 = 0x0000000F;
    public static final int attr185 = 0x00000000;
    public static final int attr186 = 0x00000007;
    public static final int attr187 = 0x00000022;
    public static final int attr188 = 0x00000001;
    public static final int attr189 = 0x00000023;
    public static final int attr190 = 0x00000010;
    public static final int attr191 = 0x00000001;
    public static final int attr192 = 0x00000023;
    public static final int attr193 = 0x00000024;
    public static final int attr194 = 0x00000013;
    public static final int attr195 = 0x00000002;
    public static final int attr196 = 0x00000000;
    public static final int attr197 = 0x00000024;
    public static final int attr198 = 0x00000000;
    public static final int attr199 = 0x00000025;
    public static final int attr200 = 0x00000014;
    public static final int attr201 = 0x00000001;
    public static final int attr202 = 0x00000025;
    public static final int attr203 = 0x00000001;
    public static final int attr204 = 0x00000027;
    public static final int attr205 = 0x00000000;
    public static final int attr206 = 0x00000002;
    public static final int attr207 = 0x00000026;
    public static final int attr208 = 0x00000002;
    public static final int attr209 = 0x00000028;
    public static final int attr210 = 0x00000000;
    public static final int attr211 = 0x00000003;
    public static final int attr212 = 0x00000027;
    public static final int attr213 = 0x00000003;
    public static final int attr214 = 0x00000029;
    public static final int attr215 = 0x00000001;
    public static final int attr216 = 0x00000000;
    public static final int attr217 = 0x00000004;
    public static final int attr218 = 0x00000028;
    public static final int attr219 = 0x00000004;
    public static final int attr220 = 0x00000002;
    public static final int attr221 = 0x00000001;
    public static final int attr222 = 0x00000005;
    public static final int attr223 = 0x00000029;
    public static final int attr224 = 0x00000005;
    public static final int attr225 = 0x00000000;
    public static final int attr226 = 0x00000002;
    public static final int attr227 = 0x00000006;
    public static final int attr228 = 0x0000002A;
    public static final int attr229 = 0x00000006;
    public static final int attr230 = 0x00000001;
    public static final int attr231 = 0x00000001;
    public static final int attr232 = 0x00000003;
    public static final int attr233 = 0x00000007;
    public static final int attr234 = 0x0000002B;
    public static final int attr235 = 0x00000007;
    public static final int attr236 = 0x00000002;
    public static final int attr237 = 0x00000002;
    public static final int attr238 = 0x00000004;
    public static final int attr239 = 0x00000008;
    public static final int attr240 = 0x0000002C;
    public static final int attr241 = 0x00000008;
    public static final int attr242 = 0x00000003;
    public static final int attr243 = 0x00000003;
    public static final int attr244 = 0x00000005;
    public static final int attr245 = 0x00000009;
    public static final int attr246 = 0x0000002D;
    public static final int attr247 = 0x00000009;
    public static final int attr248 = 0x00000004;
    public static final int attr249 = 0x00000004;
    public static final int attr250 = 0x00000006;
    public static final int attr251 = 0x0000000A;
    public static final int attr252 = 0x0000002E;
    public static final int attr253 = 0x0000000A;
    public static final int attr254 = 0x00000005;
    public static final int attr255 = 0x00000006;
    public static final int attr256 = 0x00000007;
    public static final int attr257 = 0x0000000C;
    public static final int attr258 = 0x0000002F;
    public static final int attr259 = 0x0000000B;
    public static final int attr260 = 0x00000006;
    public static final int attr261 = 0x00000007;
    public static final int attr262 = 0x00000008;
    public static final int attr263 = 0x0000000E;
    public static final int attr264 = 0x00000030;
    public static final int attr265 = 0x00000008;
    public static final int attr266 = 0x00000009;
    /**
     * 0x31 is 49, again above 41, so among these arrays only styleable33 is long enough for it.
     */
    public static final int attr267 = 0x00000031;
    /**
     * Every array in this class lists its identifiers in strictly ascending numeric order, with no
     * value repeated inside one array. Because an index constant names a position, inserting an
     * identifier shifts each later element up by one, and any index that pointed at or past the
     * insertion point must grow by one to keep reading the same identifier. styleable01 has 8
     * entries, positions 0 to 7.
     */
    public static final int[] styleable01 = new int[]{16842964, 16843919, 16844096, 2130968884, 2130968904, 2130969108,
            2130969109, 2130969346};
    /**
     * final fixes only which array the field refers to; the elements themselves can still be
     * assigned, and every reader shares this one instance, so a write made anywhere is seen by all
     * readers.
     */
    public static final int[] styleable02 = new int[]{2130969106, 2130969107};
    /**
     * styleable03 has 13 entries, with 2130969304 at position 11 and 2130969307 at position 12;
     * the same pair sits at positions 0 and 1 of styleable21, so an index is meaningful only
     * together with the array it was chosen for.
     */
    public static final int[] styleable03 = new int[]{16843840, 2130968648, 2130968659, 2130968660, 2130968661,
            2130968662, 2130968663, 2130968665, 2130968666, 2130968667, 2130968963, 2130969304, 2130969307};
    /**
     * styleable04 also has 13 entries, so any index from 0 to 12 is in range for both it and
     * styleable03, and the range check alone cannot show which of the two an index belongs to.
     */
    public static final int[] styleable04 = new int[]{16843071, 16843072, 2130968707, 2130968708, 2130968709, 2130968711,
            2130968712, 2130968713, 2130968806, 2130968807, 2130968809, 2130968810, 2130968812};
    /**
     * styleable05 has 42 entries, positions 0 to 41, making it the second longest array; indices
     * from 23 to 41 are in range only for it and styleable33.
     */
    public static final int[] styleable05 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087,
            16843237, 2130968719, 2130968720, 2130968723, 2130968724, 2130968726, 2130968727, 2130968728,
            2130968730, 2130968731, 2130968732, 2130968733, 2130968734, 2130968735, 2130968736, 2130968741,
            2130968742, 2130968743, 2130968745, 2130968754, 2130968755, 2130968756, 2130968757, 2130968758, 2130968759,
            2130968760, 2130968895, 2130968974, 2130968986, 2130968990, 2130969285, 2130969304, 2130969307, 2130969313,
            2130969420, 2130969424};
    /**
     * styleable06 has 7 entries; 2130969299 and 2130969320 sit here at positions 4 and 6 but at
     * positions 1 and 2 of styleable15, another case of one value having different indices in
     * different arrays.
     */
    public static final int[] styleable06 = new int[]{2130968718, 2130968737, 2130968738, 2130968739, 2130969299,
            2130969319, 2130969320};
    /**
     * Only index 0 or 1 is valid for a two-entry array such as styleable07.
     */
    public static final int[] styleable07 = new int[]{2130968750, 2130968753};
    public static final int[] styleable08 = new int[]{2130968751, 2130969156, 2130969300};
    public static final int[] styleable09 = new int[]{2130968657, 2130968658};
    /**
     * styleable10 holds one value equal to the first entry of styleable09, yet the two are
     * separate array objects, and only index 0 is valid here.
     */
    public static final int[] styleable10 = new int[]{2130968657};
    public static final int[] styleable11 = new int[]{2130969025, 2130969112};
    /**
     * styleable12 has three entries, so indices 0 to 2 are valid.
     */
    public static final int[] styleable12 = new int[]{16843017, 16843264, 2130968960};
    public static final int[] styleable13 = new int[]{16843296};
    /**
     * styleable14 has 21 entries, positions 0 to 20; its first value 16842964 is also at position
     * 0 of styleable01 and styleable25.
     */
    public static final int[] styleable14 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237,
            2130968648, 2130968649, 2130968822, 2130968884, 2130968985, 2130968987, 2130968988, 2130968989, 2130968991,
            2130968992, 2130969285, 2130969304, 2130969307, 2130969348, 2130969349};
    public static final int[] styleable15 = new int[]{2130968717, 2130969299, 2130969320};
    /**
     * styleable16 has 10 entries, positions 0 to 9.
     */
    public static final int[] styleable16 = new int[]{16843277, 2130968846, 2130968847, 2130968848, 2130968849,
            2130969199, 2130969275, 2130969535, 2130969536, 2130969537};
    /**
     * styleable17 has 10 entries and opens with the four consecutive values 16843191 to 16843194,
     * which sit at positions 1 to 4 of styleable14, so the same identifier is read with an index
     * one lower here than there.
     */
    public static final int[] styleable17 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969009, 2130969018,
            2130969019, 2130969026, 2130969027, 2130969031};
    /**
     * styleable18 has 12 entries, positions 0 to 11.
     */
    public static final int[] styleable18 = new int[]{16843237, 2130968710, 2130968719, 2130968721, 2130968722,
            2130968723, 2130969285, 2130969304, 2130969307, 2130969342, 2130969348, 2130969349};
    /**
     * styleable19 and styleable20 hold the same two values in the same order but are two distinct
     * arrays: == between them is false while java.util.Arrays.equals is true, and a write to one
     * leaves the other unchanged.
     */
    public static final int[] styleable19 = new int[]{2130968698, 2130969493};
    public static final int[] styleable20 = new int[]{2130968698, 2130969493};
    /**
     * The pair 2130969304 and 2130969307 makes up all of styleable21 and also sits next to the end
     * of several longer arrays, such as styleable03, styleable14 and styleable25.
     */
    public static final int[] styleable21 = new int[]{2130969304, 2130969307};
    /**
     * styleable22 and styleable23 share their last two values at positions 1 and 2 and differ only
     * at position 0.
     */
    public static final int[] styleable22 = new int[]{16843958, 16844159, 2130969111};
    public static final int[] styleable23 = new int[]{16842804, 16844159, 2130969111};
    public static final int[] styleable24 = new int[]{2130969195};
    /**
     * styleable25 has 23 entries, positions 0 to 22, so any index from 23 up fails on it.
     */
    public static final int[] styleable25 = new int[]{16842964, 16842973, 16843039, 2130968884, 2130968967, 2130969008,
            2130969010, 2130969012, 2130969013, 2130969014, 2130969015, 2130969018, 2130969019, 2130969020, 2130969021,
            2130969022, 2130969023, 2130969024, 2130969028, 2130969031, 2130969171, 2130969304, 2130969307};
    public static final int[] styleable26 = new int[]{2130969156};
    public static final int[] styleable27 = new int[]{2130969005};
    public static final int[] styleable28 = new int[]{2130968664};
    /**
     * styleable29 has 10 entries in two runs of five consecutive values, positions 0 to 4 and 5 to
     * 9.
     */
    public static final int[] styleable29 = new int[]{2130968817, 2130968818, 2130968819, 2130968820, 2130968821,
            2130968823, 2130968824, 2130968825, 2130968826, 2130968827};
    public static final int[] styleable30 = new int[]{16843039, 2130968608, 2130968621, 2130968645, 2130968648,
            2130968649, 2130968884, 2130969162};
    /**
     * styleable31 has 16 entries, positions 0 to 15.
     */
    public static final int[] styleable31 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907,
            16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130968950, 2130968958, 2130969395, 2130969423};
    public static final int[] styleable32 = new int[]{2130969421};
    /**
     * styleable33 has 63 entries, positions 0 to 62, and is the only array long enough for indices
     * 42 to 62; its last entry, at position 62, is 2130969358.
     */
    public static final int[] styleable33 = new int[]{16842766, 16842906, 16843088, 2130968674, 2130968675, 2130968676,
            2130968677, 2130968678, 2130968679, 2130968680, 2130968681, 2130968682, 2130968683, 2130968684, 2130968828,
            2130968829, 2130968830, 2130968831, 2130968832, 2130968833, 2130968887, 2130968888, 2130968889, 2130968890,
            2130968891, 2130968892, 2130968896, 2130968897, 2130968898, 2130968899, 2130968900, 2130968901, 2130968902,
            2130968905, 2130968969, 2130968970, 2130968971, 2130968972, 2130968977, 2130968978, 2130968979, 2130968980,
            2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969257, 2130969258, 2130969259, 2130969265,
            2130969266, 2130969267, 2130969304, 2130969307, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338,
            2130969356, 2130969357, 2130969358};
    /**
     * styleable34 has three entries; its first value 16842804 is also the first entry of
     * styleable05 and styleable23.
     */
    public static final int[] styleable34 = new int[]{16842804, 2130968893, 2130968894};

}
