package com.example.SeekingPomes;

/**
 * The quiz pools, one a level. Index 2k and 2k+1 are the two halves of one couplet.
 */
public class Poems {
    public static String[] poem1={
            "床前明月光","疑是地上霜",
            "举头望明月","低头思故乡",
            "白日依山尽","黄河入海流",
            "欲穷千里目","更上一层楼"};
    public static String[] poem2={
            "海内存知己","天涯若比邻",
            "野火烧不尽","春风吹又生",
            "谁言寸草心","报得三春晖",
            "会当凌绝顶","一览众山小"};
    public static String[] poem3={
            "大漠孤烟直","长河落日圆",
            "星垂平野阔","月涌大江流",
            "落霞与孤鹜齐飞","秋水共长天一色",
            "无边落木萧萧下","不尽长江滚滚来"};
}
