/**
 * Holds the game's fixed tables as public static final arrays, read by any class that implements
 * or names the interface. Several tables are read in step: spriteFrames, killPoints, unitHitPoints
 * and spriteSizes share one index, and the points in each ring of blastPoints are 15 units apart,
 * the value held in blastSize. Final fixes only the array references, so the elements can still be
 * written.
 */
public interface GameConstants
{
    /**
     * Four entries, with the last two equal; any index above 3 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] bulletDamage = {
        5,
        7,
        9,
        9 
    };
    /**
     * Three pairs that differ only in the first value; the second value is 18 in each.
     */
    public static final int[][] shipFrames = {
        {131, 18},
        {150, 18},
        {165, 18} 
    };
    /**
     * spriteFrames, killPoints, unitHitPoints and spriteSizes each have 14 rows with a blank or zero
     * row 0. One index picks the matching row in all four, so a row added to one must be added to
     * all.
     */
    public static final int[][] spriteFrames = {
        {},
        {0, 0},
        {57, 1},
        {38, 0},
        {103, 0},
        {84, 0},
        {0, 41},
        {19, 45},
        {25, 45},
        {37, 41},
        {52, 40},
        {157, 6},
        {136, 1},
        {147, 5}
    };
    
    /**
     * Row 0 is 0 to match the blank row 0. These values need not equal the hit points: row 5 gives
     * 2000 here but 1800 in unitHitPoints.
     */
    public static final int[] killPoints = {
        0,
        1000,
        1200,
        1400,
        1600,
        2000,  
        50, 
        5, 
        5, 
        40,
        80,
        50,
        50,
        50
    };
    
    /**
     * Rows 11 to 13 share 5000, far above rows 6 to 10, which range from 5 to 80.
     */
    public static final int[] unitHitPoints = {
        0,
        1000, 
        1200,
        1400,
        1600,
        1800,
        40,
        5,
        10,
        40,
        80,
        5000,
        5000,
        5000 
    };
    
    /**
     * Row 0 here holds {15, 30}, not zero like row 0 of the other three index-matched tables.
     */
    public static final int[][] spriteSizes = {
        {15, 30},
        {36, 39},
        {25, 38},
        {17, 39},
        {25, 39},
        {17, 39},
        {18, 25},
        {5, 18},
        {9, 18},
        {13, 25},
        {19, 25},
        {9, 9},
        {5, 14},
        {7, 10}
    };
    
    /**
     * Row k holds 4k points (row 0 holds one) at 15-unit steps around (62, 62), each a combined x
     * plus y distance of 15k away. Row 2 starts at (32, 62), 30 left of centre. The step equals
     * blastSize.
     */
    public static final int[][][] blastPoints = {
        {{62, 62}}, 
        {{47, 62}, {62, 47}, {77, 62}, {62, 77}}, 
        {{32, 62}, {47, 47}, {62, 32}, {77, 47}, {92, 62}, {77, 77}, {62, 92}, {47, 77}},
        {{17, 62}, {32, 47}, {47, 32}, {62, 17}, {77, 32}, {92, 47}, {107, 62}, {92, 77}, {77, 92}, {62, 107}, {47, 92}, {32, 77}}, 
        {{2, 62}, {17, 47}, {32, 32}, {47, 17}, {62, 2}, {77, 17}, {92, 32}, {107, 47}, {122, 62}, {107, 77}, {92, 92}, {77, 107}, {62, 122}, {47, 107}, {32, 92}, {17, 77}} 
    };
    
    /**
     * Seven pairs, all with second value 49; the last row repeats row 4, {135, 49}.
     */
    public static final int[][] blastFrames = {
        {75, 49},
        {89, 49},
        {105, 49},
        {119, 49},
        {135, 49},
        {149, 49},
        {135, 49} 
    };
    
    public static final int[] blastSize = {15, 15};
    /**
     * Two rows, the same count as bulletSizes.
     */
    public static final int[][] bulletFrames = {
        {168, 5},
        {175, 8} 
    };
    public static final int[][] bulletSizes = {
        {4, 8},
        {3, 3} 
    };

    /**
     * Six blocks, each a heading line followed by further lines; blocks hold five or six strings,
     * so a loop over them must use each row's own length.
     */
    public static final String[][] infoTexts = { 
        { "บุหรี่",
          "สูบบุหรี่ 1 มวน อายุสั้นลง",
          "14 นาที บุหรี่ยังเป็นสาเหตุของ",
          "โรคถุงลมโป่งพอง หลอดลม",
          "อักเสบเรื้อรัง มะเร็งปอด",
          "เส้นเลือดในสมองแตก"
        }, 
        { "ยาบ้า",
          "ทำให้เกิดความผิดปกติทางจิต",
          "ถ้าเสพไปนานๆ ผู้เสพจะ",
          "มีความก้าวร้าวเพิ่มขึ้น",
          "มีโอกาสเป็นโรคจิต",
          "ชนิดหวาดระแวง"
        }, 
        { "กัญชา",
          "ทำให้ผู้เสพมีความคิดสับสน",
          "ประสาทหลอน ควบคุมตนเอง",
          "ไม่ได้ ถ้าเสพเป็นระยะเวลานาน",
          "ทำให้มีอาการจิตเสื่อม"
        },
        { "โคเคน",
          "ทำให้เยื่อบุโพรงจมูกฝ่อ",
          "เลือดออกในสมอง",
          "หัวใจล้มเหลว",
          "ถ้าเสพเป็นระยะเวลานาน",
          "อาจทำให้เป็นโรคซึมเศร้า"
        },
        { "เฮโรอีน",
          "ทำลายระบบภูมิคุ้มกันโรคของ",
          "ร่างกาย ทำให้ติดเชื้อโรคได้",
          "ง่าย ถ้าใช้ในปริมาณมากจะ",
          "ทำให้หัวใจหยุดเต้นได้"
        },
        { "ยาเสพติด... เป็นสิ่งอันตราย",
          "พวกเราทุกคนต้องร่วมใจกัน",
          "ป้องกันและปราบปราม",
          "ไม่ให้มันมาทำลาย สังคม",
          "และ ชีวิต ของเราได้..."
        }
    };
    
    /**
     * Strings holding one space act as blank lines, and two of them in a row give a wider gap
     * between groups.
     */
    public static final String[] creditNames = {
        "Project Director",
        "Alex Morgan",
        " ",
        "Programmer",
        "Jordan Ellis",
        " ",
        "Networking",
        "Casey Whitfield",
        " ",
        "Graphic Designer",
        "Taylor Brooks",
        " ",
        "Sound Engineer",
        "Robin Hale",
        "Jamie Carter",
        " ", " ", 
        "Special Thanks",
        "Morgan Lane",
        "Avery Stone"
    };
    /**
     * Five lines whose inner spaces set the alignment; the last two have no key text after them.
     */
    public static final String[] controlsHelp = {
        "Move   2, 4, 6, 8",
        "Shoot         5",
        "Bombs     *, #",
        "Extra Life",
        "Upgrade Gun"
    };
}
