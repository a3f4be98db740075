/*
 * Holds fixed lookup tables that pair label strings with integer codes, plus two maps from integer
 * codes to enum constants and a map from sex codes to labels, all kept in one lazily created
 * shared instance. Callers obtain the instance through build(). Its constructor fills every table
 * once, and the getters then hand back the stored lists and map lookups. Reverse lookups scan the
 * enum maps for a matching constant and fall back to 0 when none matches. After construction no
 * method in the class writes to any table, so all later calls only read.
 */
package com.cyrerex.supr.datapool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The constructor is private, so build() is the only way to get an instance, and every caller
 * reads the same tables.
 */
public class ConsData {
    /**
     * Stays null until the first build() call, and is read and written only inside that
     * synchronized method.
     */
    private static ConsData instance;
    /**
     * Each list field is an ArrayList that keeps insertion order, so a list's positions follow the
     * order of the add calls in its init method, not the order of its codes.
     */
    private List<HashMapItem<String, Integer>> categorys;
    private List<HashMapItem<String, Integer>> countrys;
    /**
     * Keyed by the integer codes 0 and 1; getAttentionType and getAttentionValue read it in both
     * directions.
     */
    private HashMap<Integer,ATTENTION_TYPE> attentionType;
    private HashMap<Integer,String> sex;
    /**
     * Only UNDO and LIKE get a key here, so HATE has no integer code in this table.
     */
    private HashMap<Integer,LIKE_TYPES> likeTypes;
    private List<HashMapItem<String, Integer>> otherTypes;
    private List<HashMapItem<String, Integer>> otherRecharges;
    private List<HashMapItem<String, Integer>> chooseCountrys;
    private List<HashMapItem<String, Integer>> personalDirection;
    private List<HashMapItem<String, Integer>> seniorRecord;
    private List<HashMapItem<String, Integer>> TopicType;
    /**
     * Codes in the four hot lists belong to each list separately; the same number can carry a
     * different label in another list.
     */
    private List<HashMapItem<String, Integer>> EnglishHot;
    private List<HashMapItem<String, Integer>> AmericaHot;
    private List<HashMapItem<String, Integer>> CanadaHot;
    private List<HashMapItem<String, Integer>> AustraliaHot;

    /**
     * Synchronizing on the class makes the null check and the creation run as one step, so two
     * threads arriving first together still get a single instance.
     */
    public static synchronized ConsData build(){
        if(instance==null){
            instance = new ConsData();
        }
        return instance;
    }

    /**
     * Each init method creates a fresh collection and fills it without reading any other field, so
     * their order here does not affect the result; once this returns, every field is non-null.
     */
    private ConsData(){
        initCategorys();
        initCountrys();
        initLikeTypes();
        initAttentionTypes();
        initSex();
        initOtherTypes();
        initOtherRecharges();
        initPersonalDirection();
        initChooseCountrys();
        initSeniorrecord();
        initTopicType();
        initEnglishHot();
        initAmericaHot();
        initCanadaHot();
        initAustraliaHot();
    }
    /**
     * Like every list getter below, this returns the very list held by the shared instance, so an
     * add or remove made by one caller is seen by every later caller.
     */
    public List<HashMapItem<String, Integer>> getEnglishHot(){
        return EnglishHot;
    }
    public List<HashMapItem<String, Integer>> getAmericaHot(){
        return AmericaHot;
    }
    public List<HashMapItem<String, Integer>> getCanadaHot(){
        return CanadaHot;
    }
    public List<HashMapItem<String, Integer>> getAustraliaHot(){
        return AustraliaHot;
    }
    public List<HashMapItem<String, Integer>> getCategorys(){
        return categorys;
    }
    public List<HashMapItem<String, Integer>> getCountrys(){
        return countrys;
    }
    public List<HashMapItem<String, Integer>> getOtherTypes(){
        return otherTypes;
    }
    public List<HashMapItem<String, Integer>> getOtherRecharges(){
        return otherRecharges;
    }
    public List<HashMapItem<String, Integer>> getChooseCountrys(){
        return chooseCountrys;
    }
    public List<HashMapItem<String, Integer>> getPersonalDirection(){
        return personalDirection;
    }
    public List<HashMapItem<String, Integer>> getSeniorrecord(){
        return seniorRecord;
    }
    public List<HashMapItem<String, Integer>> getTopicType(){
        return TopicType;
    }

    /**
     * Codes run 1 to 25 in insertion order, so the item at index i carries code i + 1; for
     * example, index 0 holds code 1 and index 24 holds code 25.
     */
    private void initEnglishHot(){
        EnglishHot = new ArrayList<HashMapItem<String, Integer>>();
        EnglishHot.add(new HashMapItem<String, Integer>("会计",1));
        EnglishHot.add(new HashMapItem<String, Integer>("金融",2));
        EnglishHot.add(new HashMapItem<String, Integer>("经济学",3));
        EnglishHot.add(new HashMapItem<String, Integer>("市场营销",4));
        EnglishHot.add(new HashMapItem<String, Integer>("人力资源管理",5));
        EnglishHot.add(new HashMapItem<String, Integer>("供应链管理",6));
        EnglishHot.add(new HashMapItem<String, Integer>("酒店管理",7));
        EnglishHot.add(new HashMapItem<String, Integer>("电气工程",8));
        EnglishHot.add(new HashMapItem<String, Integer>("计算机工程",9));
        EnglishHot.add(new HashMapItem<String, Integer>("土木工程",10));
        EnglishHot.add(new HashMapItem<String, Integer>("环境工程",11));
        EnglishHot.add(new HashMapItem<String, Integer>("生物工程",12));
        EnglishHot.add(new HashMapItem<String, Integer>("化学工程",13));
        EnglishHot.add(new HashMapItem<String, Integer>("机械工程",14));
        EnglishHot.add(new HashMapItem<String, Integer>("大众传媒",15));
        EnglishHot.add(new HashMapItem<String, Integer>("新闻学",16));
        EnglishHot.add(new HashMapItem<String, Integer>("教育学",17));
        EnglishHot.add(new HashMapItem<String, Integer>("英语教育",18));
        EnglishHot.add(new HashMapItem<String, Integer>("法律",19));
        EnglishHot.add(new HashMapItem<String, Integer>("翻译",20));
        EnglishHot.add(new HashMapItem<String, Integer>("景观设计",21));
        EnglishHot.add(new HashMapItem<String, Integer>("城市规划",22));
        EnglishHot.add(new HashMapItem<String, Integer>("建筑",23));
        EnglishHot.add(new HashMapItem<String, Integer>("国际商务",24));
        EnglishHot.add(new HashMapItem<String, Integer>("语言学",25));
    }

    /**
     * The first 25 labels and codes match EnglishHot exactly; five more entries carry codes 26 to
     * 30.
     */
    private void initAmericaHot(){
        AmericaHot = new ArrayList<HashMapItem<String, Integer>>();
        AmericaHot.add(new HashMapItem<String, Integer>("会计",1));
        AmericaHot.add(new HashMapItem<String, Integer>("金融",2));
        AmericaHot.add(new HashMapItem<String, Integer>("经济学",3));
        AmericaHot.add(new HashMapItem<String, Integer>("市场营销",4));
        AmericaHot.add(new HashMapItem<String, Integer>("人力资源管理",5));
        AmericaHot.add(new HashMapItem<String, Integer>("供应链管理",6));
        AmericaHot.add(new HashMapItem<String, Integer>("酒店管理",7));
        AmericaHot.add(new HashMapItem<String, Integer>("电气工程",8));
        AmericaHot.add(new HashMapItem<String, Integer>("计算机工程",9));
        AmericaHot.add(new HashMapItem<String, Integer>("土木工程",10));
        AmericaHot.add(new HashMapItem<String, Integer>("环境工程",11));
        AmericaHot.add(new HashMapItem<String, Integer>("生物工程",12));
        AmericaHot.add(new HashMapItem<String, Integer>("化学工程",13));
        AmericaHot.add(new HashMapItem<String, Integer>("机械工程",14));
        AmericaHot.add(new HashMapItem<String, Integer>("大众传媒",15));
        AmericaHot.add(new HashMapItem<String, Integer>("新闻学",16));
        AmericaHot.add(new HashMapItem<String, Integer>("教育学",17));
        AmericaHot.add(new HashMapItem<String, Integer>("英语教育",18));
        AmericaHot.add(new HashMapItem<String, Integer>("法律",19));
        AmericaHot.add(new HashMapItem<String, Integer>("翻译",20));
        AmericaHot.add(new HashMapItem<String, Integer>("景观设计",21));
        AmericaHot.add(new HashMapItem<String, Integer>("城市规划",22));
        AmericaHot.add(new HashMapItem<String, Integer>("建筑",23));
        AmericaHot.add(new HashMapItem<String, Integer>("国际商务",24));
        AmericaHot.add(new HashMapItem<String, Integer>("语言学",25));
        AmericaHot.add(new HashMapItem<String, Integer>("公共管理",26));
        AmericaHot.add(new HashMapItem<String, Integer>("公共健康",27));
        AmericaHot.add(new HashMapItem<String, Integer>("数学",28));
        AmericaHot.add(new HashMapItem<String, Integer>("统计",29));
        AmericaHot.add(new HashMapItem<String, Integer>("社会工作",30));
    }
    /**
     * This list matches EnglishHot only through code 18. The label EnglishHot gives code 19 is
     * absent here, so later shared labels sit one code lower: the label EnglishHot stores at code
     * 20 is code 19 here. A code must therefore be resolved against the list it came from.
     */
    private void initCanadaHot(){
        CanadaHot = new ArrayList<HashMapItem<String, Integer>>();
        CanadaHot.add(new HashMapItem<String, Integer>("会计",1));
        CanadaHot.add(new HashMapItem<String, Integer>("金融",2));
        CanadaHot.add(new HashMapItem<String, Integer>("经济学",3));
        CanadaHot.add(new HashMapItem<String, Integer>("市场营销",4));
        CanadaHot.add(new HashMapItem<String, Integer>("人力资源管理",5));
        CanadaHot.add(new HashMapItem<String, Integer>("供应链管理",6));
        CanadaHot.add(new HashMapItem<String, Integer>("酒店管理",7));
        CanadaHot.add(new HashMapItem<String, Integer>("电气工程",8));
        CanadaHot.add(new HashMapItem<String, Integer>("计算机工程",9));
        CanadaHot.add(new HashMapItem<String, Integer>("土木工程",10));
        CanadaHot.add(new HashMapItem<String, Integer>("环境工程",11));
        CanadaHot.add(new HashMapItem<String, Integer>("生物工程",12));
        CanadaHot.add(new HashMapItem<String, Integer>("化学工程",13));
        CanadaHot.add(new HashMapItem<String, Integer>("机械工程",14));
        CanadaHot.add(new HashMapItem<String, Integer>("大众传媒",15));
        CanadaHot.add(new HashMapItem<String, Integer>("新闻学",16));
        CanadaHot.add(new HashMapItem<String, Integer>("教育学",17));
        CanadaHot.add(new HashMapItem<String, Integer>("英语教育",18));
        CanadaHot.add(new HashMapItem<String, Integer>("翻译",19));
        CanadaHot.add(new HashMapItem<String, Integer>("景观设计",20));
        CanadaHot.add(new HashMapItem<String, Integer>("城市规划",21));
        CanadaHot.add(new HashMapItem<String, Integer>("建筑",22));
        CanadaHot.add(new HashMapItem<String, Integer>("国际商务",23));
        CanadaHot.add(new HashMapItem<String, Integer>("食品科学",24));
        CanadaHot.add(new HashMapItem<String, Integer>("汽车工程",25));
    }
    /**
     * The labels and codes match EnglishHot through code 25; five more entries carry codes 26 to
     * 30.
     */
    private void initAustraliaHot(){
        AustraliaHot = new ArrayList<HashMapItem<String, Integer>>();
        AustraliaHot.add(new HashMapItem<String, Integer>("会计",1));
        AustraliaHot.add(new HashMapItem<String, Integer>("金融",2));
        AustraliaHot.add(new HashMapItem<String, Integer>("经济学",3));
        AustraliaHot.add(new HashMapItem<String, Integer>("市场营销",4));
        AustraliaHot.add(new HashMapItem<String, Integer>("人力资源管理",5));
        AustraliaHot.add(new HashMapItem<String, Integer>("供应链管理",6));
        AustraliaHot.add(new HashMapItem<String, Integer>("酒店管理",7));
        AustraliaHot.add(new HashMapItem<String, Integer>("电气工程",8));
        AustraliaHot.add(new HashMapItem<String, Integer>("计算机工程",9));
        AustraliaHot.add(new HashMapItem<String, Integer>("土木工程",10));
        AustraliaHot.add(new HashMapItem<String, Integer>("环境工程",11));
        AustraliaHot.add(new HashMapItem<String, Integer>("生物工程",12));
        AustraliaHot.add(new HashMapItem<String, Integer>("化学工程",13));
        AustraliaHot.add(new HashMapItem<String, Integer>("机械工程",14));
        AustraliaHot.add(new HashMapItem<String, Integer>("大众传媒",15));
        AustraliaHot.add(new HashMapItem<String, Integer>("新闻学",16));
        AustraliaHot.add(new HashMapItem<String, Integer>("教育学",17));
        AustraliaHot.add(new HashMapItem<String, Integer>("英语教育",18));
        AustraliaHot.add(new HashMapItem<String, Integer>("法律",19));
        AustraliaHot.add(new HashMapItem<String, Integer>("翻译",20));
        AustraliaHot.add(new HashMapItem<String, Integer>("景观设计",21));
        AustraliaHot.add(new HashMapItem<String, Integer>("城市规划",22));
        AustraliaHot.add(new HashMapItem<String, Integer>("建筑",23));
        AustraliaHot.add(new HashMapItem<String, Integer>("国际商务",24));
        AustraliaHot.add(new HashMapItem<String, Integer>("语言学",25));
        AustraliaHot.add(new HashMapItem<String, Integer>("护理",26));
        AustraliaHot.add(new HashMapItem<String, Integer>("精算",27));
        AustraliaHot.add(new HashMapItem<String, Integer>("采矿工程",28));
        AustraliaHot.add(new HashMapItem<String, Integer>("石油工程",29));
        AustraliaHot.add(new HashMapItem<String, Integer>("MBA",30));
    }
    /**
     * Four entries with codes 1 to 4 in insertion order.
     */
    private void initTopicType(){
        TopicType = new ArrayList<HashMapItem<String, Integer>>();
        TopicType.add(new HashMapItem<String, Integer>("留学百科",1));
        TopicType.add(new HashMapItem<String, Integer>("院校介绍",2));
        TopicType.add(new HashMapItem<String, Integer>("吃喝玩乐",3));
        TopicType.add(new HashMapItem<String, Integer>("专业攻略",4));
    }
    /**
     * A single entry with code 1, so the returned list always has size one.
     */
    private void initOtherRecharges(){
        otherRecharges = new ArrayList<HashMapItem<String, Integer>>();
        otherRecharges.add(new HashMapItem<String, Integer>("支付宝客户端",1));
    }

    /**
     * Position and code differ here: the first item has code 14, the next fourteen have codes 0 to
     * 13, and the last two have 15 and 16. So index 0 gives code 14, index 1 gives code 0, and
     * index 15 gives code 15. Callers must read the code from the item, not use the index.
     */
    private void initPersonalDirection(){
        personalDirection = new ArrayList<HashMapItem<String, Integer>>();
        personalDirection.add(new HashMapItem<String, Integer>("热门",14));
        personalDirection.add(new HashMapItem<String, Integer>("综合",0));
        personalDirection.add(new HashMapItem<String, Integer>("商科",1));
        personalDirection.add(new HashMapItem<String, Integer>("电子信息与技术",2));
        personalDirection.add(new HashMapItem<String, Integer>("工程与建筑",3));
        personalDirection.add(new HashMapItem<String, Integer>("理科",4));
        personalDirection.add(new HashMapItem<String, Integer>("社会人文",5));
        personalDirection.add(new HashMapItem<String, Integer>("媒体传播",6));
        personalDirection.add(new HashMapItem<String, Integer>("艺术与设计",7));
        personalDirection.add(new HashMapItem<String, Integer>("食品与生命科学",8));
        personalDirection.add(new HashMapItem<String, Integer>("医药学与卫生健康",9));
        personalDirection.add(new HashMapItem<String, Integer>("教育",10));
        personalDirection.add(new HashMapItem<String, Integer>("地质、环境与农学",11));
        personalDirection.add(new HashMapItem<String, Integer>("法律",12));
        personalDirection.add(new HashMapItem<String, Integer>("其他",13));
        personalDirection.add(new HashMapItem<String, Integer>("初中",15));
        personalDirection.add(new HashMapItem<String, Integer>("高中",16));
    }
    /**
     * Three entries with codes 1 to 3 in insertion order.
     */
    private void initOtherTypes(){
        otherTypes = new ArrayList<HashMapItem<String, Integer>>();
        otherTypes.add(new HashMapItem<String, Integer>("投诉",1));
        otherTypes.add(new HashMapItem<String, Integer>("资费说明",2));
        otherTypes.add(new HashMapItem<String, Integer>("退款说明",3));
    }

    /**
     * Seven entries with codes 1 to 7; the code order is simply the insertion order.
     */
    private void initSeniorrecord(){
        seniorRecord = new ArrayList<HashMapItem<String, Integer>>();
        seniorRecord.add(new HashMapItem<String, Integer>("初中",1));
        seniorRecord.add(new HashMapItem<String, Integer>("高中",2));
        seniorRecord.add(new HashMapItem<String, Integer>("博士",3));
        seniorRecord.add(new HashMapItem<String, Integer>("硕士预科",4));
        seniorRecord.add(new HashMapItem<String, Integer>("本科预科",5));
        seniorRecord.add(new HashMapItem<String, Integer>("硕士",6));
        seniorRecord.add(new HashMapItem<String, Integer>("学士",7));
    }

    /**
     * Starts with a code-0 entry ahead of codes 1 and 2, so index and code coincide for all three
     * items.
     */
    private void initCategorys(){
        categorys = new ArrayList<HashMapItem<String, Integer>>();
        categorys.add(new HashMapItem<String, Integer>("全部",0));
        categorys.add(new HashMapItem<String, Integer>("我的定制",1));
        categorys.add(new HashMapItem<String, Integer>("热门",2));
    }
    /**
     * A code-0 entry comes first, followed by four entries with codes 1 to 4, so index equals code
     * in this list.
     */
    private void initCountrys(){
        countrys = new ArrayList<HashMapItem<String, Integer>>();
        countrys.add(new HashMapItem<String, Integer>("全部",0));
        countrys.add(new HashMapItem<String, Integer>("美国",1));
        countrys.add(new HashMapItem<String, Integer>("英国",2));
        countrys.add(new HashMapItem<String, Integer>("加拿大",3));
        countrys.add(new HashMapItem<String, Integer>("澳大利亚",4));
    }
    /**
     * Holds the same four labels and codes as countrys but without the code-0 entry. A country
     * keeps its code in both lists, but its index here is one lower: code 1 sits at index 0 here
     * and at index 1 in countrys.
     */
    private void initChooseCountrys(){
        chooseCountrys = new ArrayList<HashMapItem<String, Integer>>();
        chooseCountrys.add(new HashMapItem<String, Integer>("美国",1));
        chooseCountrys.add(new HashMapItem<String, Integer>("英国",2));
        chooseCountrys.add(new HashMapItem<String, Integer>("加拿大",3));
        chooseCountrys.add(new HashMapItem<String, Integer>("澳大利亚",4));
    }

    /**
     * Maps 0 to UNDO and 1 to LIKE; no key maps to HATE.
     */
    private void initLikeTypes(){
        likeTypes = new HashMap<Integer,LIKE_TYPES>();
        likeTypes.put(0,LIKE_TYPES.UNDO);
        likeTypes.put(1,LIKE_TYPES.LIKE);
    }
    /**
     * Maps 0 to UN_ATTENTION and 1 to IS_ATTENTION, so both constants of that enum have a code.
     */
    private void initAttentionTypes(){
        attentionType= new HashMap<Integer,ATTENTION_TYPE>();
        attentionType.put(0,ATTENTION_TYPE.UN_ATTENTION);
        attentionType.put(1,ATTENTION_TYPE.IS_ATTENTION);
    }
    /**
     * Key -1 maps to an empty string, so getSex(-1) returns a non-null value; only keys -1, 0 and
     * 1 are present.
     */
    private void initSex(){
        sex = new HashMap<Integer,String>();
        sex.put(-1, "");
        sex.put(0,"女");
        sex.put(1,"男");
    }

    /**
     * The int is boxed for the HashMap lookup; any key other than 0 or 1 returns null, for example
     * getLikeType(2).
     */
    public LIKE_TYPES getLikeType(int key){
        return likeTypes.get(key);
    }
    /**
     * Returns null for any key outside 0 and 1, for example getAttentionType(-1).
     */
    public ATTENTION_TYPE getAttentionType(int key){
        return attentionType.get(key);
    }

    /**
     * Scans likeTypes linearly and stops at the first entry whose value matches. Each value
     * appears once, so the HashMap's iteration order cannot change the answer. When nothing
     * matches, the starting 0 is returned. For example, LIKE gives 1, while HATE and null both
     * give 0, the same result as UNDO.
     */
    public int getLikeValue(LIKE_TYPES value){
        int key = 0;
        for(Map.Entry<Integer,LIKE_TYPES> entry : likeTypes.entrySet()) {
            // Enum constants are single instances, so identity comparison is enough; a null
            // argument matches no entry.
            if(entry.getValue()== value){
                key = entry.getKey();
                break;
            }
        }
        return key;
    }

    /**
     * Works the same way as getLikeValue. Both enum constants are in the map, so only a null
     * argument falls through to the default 0, which equals the code for UN_ATTENTION.
     */
    public int getAttentionValue(ATTENTION_TYPE value){
        int key = 0;
        for(Map.Entry<Integer,ATTENTION_TYPE> entry : attentionType.entrySet()) {
            if(entry.getValue()== value){
                key = entry.getKey();
                break;
            }
        }
        return key;
    }

    /**
     * Returns null for any key other than -1, 0 or 1, for example getSex(2).
     */
    public String getSex(int key){
        return sex.get(key);
    }
    /**
     * HATE has no code in likeTypes, so getLikeType never returns it and getLikeValue(HATE) gives
     * 0.
     */
    public enum LIKE_TYPES{
        UNDO,LIKE,HATE
    }

    /**
     * Each constant's code equals its ordinal, but the mapping is set explicitly in
     * initAttentionTypes, so reordering these constants would not change their codes.
     */
    public enum ATTENTION_TYPE{
        UN_ATTENTION,IS_ATTENTION
    }
}
