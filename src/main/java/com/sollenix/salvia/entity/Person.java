/*
 * Models one person's record: contact details, a birth or anniversary date inherited from
 * BirthData, server identifiers, display labels and computed values such as the countdown days and
 * next age. The class also serves as an Event and a BirthdayResp. Identity in equals and hashCode
 * rests only on uuid, while the two-argument equals compares name and birth fields instead.
 * Several getters turn null or empty fields into "", and some fill a field on first read
 * (dayLabel, pinYinForName, hashNumber), so a read can change state. Phone numbers are kept in a
 * list: getPhone picks the first non-empty one, and getHashNumber hashes that number once.
 */
package com.sollenix.salvia.entity;

import android.text.TextUtils;

import com.sollenix.salvia.api.resp.BirthdayResp;
import com.sollenix.salvia.entity.date.CalendarDB;
import com.sollenix.salvia.entity.date.Event;
import com.sollenix.salvia.entity.date.SolarDate;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import unnamed.AvatarUrlHelper;

public class Person extends BirthData implements Event, BirthdayResp {
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 0;
    public static final int GENDER_UNKNOW = -1;
    public static final int OPER_NORMAL = 0;
    public static final int LUNAR = 1;
    public static final int SOLAR = 0;
    public static final int OPER_ADD = 1;
    public static final int OPER_MODIFY = 2;
    public static final int OPER_DELETE = 3;
    public static final int TYPE_IMPORTANT = 0;//重要人物
    public static final int TYPE_NOT_IMPORTANT = 1;//不重要的人
    private static final long serialVersionUID = -5382601522086505499L;
    /**
     * These string fields start as "", but their setters accept null, which is why getters such as
     * getName and getUuid still check for emptiness.
     */
    private String name = "";
    private int gender = GENDER_UNKNOW;
    private String address = "";
    private String email = "";
    private String photo = "";
    /**
     * 服务器查询得到数据中的uuid
     */
    private String uuid = "";

    /**
     * 备注
     **/
    private String note = "";

    /**
     * 只在服务器运算时带回的好友标识 以及通讯录下好友的标识
     */
    private String suid = "";

    /**
     * 本地其他数据的缓存区
     */
    private HashMap<String, String> cacheValue = new HashMap<>();
    private ArrayList<String> labels = new ArrayList<>();
    /**
     * 0、1为生日，2为纪念日，3为节日
     */
    private int isBirthday;

    /**
     * 运算后its_nth_rememberday的，表示第多少个被记录的纪念日
     */
    private int rememberCount;

    private String index = "";//首字母排序
    /**
     * setPhones ignores null, so this list is never null; getPhone, appendPhone and setPhone rely
     * on that.
     */
    private ArrayList<String> phones = new ArrayList<>();//电话号码的列表信息
    private long rawContactId;//系统通讯录ID


    private long contactId;//系统通讯录中Contact的ID
    private boolean isSelected = false;//在编辑状态时使用
    private boolean isChecked;
    /**
     * The values follow the OPER_ constants: OPER_NORMAL is 0, alongside the add, modify and
     * delete codes.
     */
    private int oper;//操作动作，1增、2改、3删
    /**
     * 排序的字段占位符
     */
    private int sortArg;
    /**
     * 类型(0为重要人物、1为不重要的人)
     */
    private int type;


    /**
     * 标注最后一次修改时间
     */
    private String date;
    private City hometown;
    private City nowCity;
    private String profession;
    private Company company;
    private String cardUri;
    private String addOn;

    private String shengxiao; // 属相
    private String astro; // 星座
    private String shouxing;
    private String pinYinForName;


    private String dayLabel;
    private String arg;
    private int group_id;
    private String nickName;
    private String signature;
    private String unionid; //联合Id
    private int remindsetting; // days before the birthday to remind
    private int remindflag; // remind twice
    private int recommId; // 推荐用户

    private int nextAge; // 下一个虚岁
    private int countDays; // 倒计时天数
    private String birthLabel;

    private String textLabel;//文本标签
    /**
     * TagComparator sorts on this value in ascending order.
     */
    private int tag; // 用于搜索排序的优先级
    private String delOn;

    private int canBackgrounds;
    private List<String> backgrounds;
    private int canAudio; // 是否支持音频
    private String audioUrl; // 音频
    private String emotion; // 内心独白

    private String astroName;
    private String zodiacName;//星座名称

    ArrayList<String> md5s = new ArrayList<>();
    /**
     * Filled on the first getHashNumber call that finds a phone, then reused; setHashNumber can
     * preset it.
     */
    private String hashNumber;//电话的hash值
    private int weight = 0; // 权重值
    private BirthData anniData;
    private String wishUri; // 生日愿望
    private String reason; // 低质量数据的反馈用
    /**
     * Defaults to the creation time in milliseconds. isFamousMan and isShengRiGuanJia compare it
     * with fixed values, and the two-argument equals compares it when isContainName is false.
     */
    private long localid = System.currentTimeMillis(); // 数据库要用的

    /**
     * Puts number between a fixed prefix and suffix, hashes the UTF-8 bytes with MD5 and returns
     * 32 lowercase hex digits, two per byte. A null number is joined as the text "null" by string
     * concatenation.
     */
    public static String getMd5Number(String number) {
        String value = "BR$$@" + number + "SALT_PLACEHOLDER";
        MessageDigest algorithm = null;
        try {
            algorithm = MessageDigest.getInstance("MD5");
            // 清除之前的数据
            algorithm.reset();
            algorithm.update(value.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            System.out.println("NoSuchAlgorithmException caught!");
            // Exiting the JVM here keeps execution from reaching digest() with algorithm still
            // null.
            System.exit(-1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] messageDigest = algorithm.digest();// 通过使用 update 方法处理数据使之完成摘要计算
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < messageDigest.length; i++) {
            // Integer.toHexString drops a leading zero, so a byte such as 0x0a would print as "a";
            // the padding gives "0a" and keeps every byte at two characters.
            if (Integer.toHexString(0xFF & messageDigest[i]).length() == 1) {
                hexString.append("0").append(Integer.toHexString(0xFF & messageDigest[i]));
            } else {
                hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
            }
        }
        return hexString.toString();
    }

    /**
     * Sorts ascending by tag through subtraction: tags 2 and 5 give -3, so the person with tag 2
     * comes first.
     */
    public static class TagComparator implements Comparator<Person> {

        public int compare(Person person1, Person person2) {
            return (person1.getTag() - person2.getTag());
        }

    }

    /**
     * Passes the date straight to the BirthData constructor; every other field keeps its default.
     */
    public Person(int year, int month, int day) {
        super(year, month, day);
    }

    public Person() {
    }

    public void addCache(String key, String value) {
        cacheValue.put(key, value);
    }

    public void appendPhone(String phone) {
        phones.add(phone);
    }

    public void clearCache() {
        if (cacheValue != null) {
            cacheValue.clear();
        }
    }

    /**
     * Two distinct objects that both have an empty or null uuid are never equal, even to each
     * other; only the same-instance check matches them.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        else if (o == null)
            return false;
        if (o instanceof Person) {
            Person person = (Person) o;
            // Identity rests on a non-empty uuid alone; name and birth date are not compared here.
            return !TextUtils.isEmpty(getUuid()) && getUuid().equals(person.getUuid());
        } else {
            return false;
        }
    }


    /**
     * 获取星座
     */
    public int getAstroIndex() {
        // 100 is the "unknown" result used when no birthday is set; getAstroName turns it into 未知.
        if (!isSetBirthday()) {
            return 100;
        }
        // A lunar date whose age is ignored also gets the unknown result 100.
        if (this.isIgnoreAge() && this.getIsLunar()) {
            return 100;
        }

        int index = 0;
        // When the age is ignored (and so the date is solar, given the check above), month and day
        // are used directly; otherwise the date goes through getSolarBirthday, and if that returns
        // null the index stays 0.
        if (this.isIgnoreAge()) {
            index = CalendarDB.getAstro(month, day);
        } else {
            SolarDate solarDate = this.getSolarBirthday();
            if (solarDate != null) {
                index = CalendarDB.getAstro(solarDate.getMonth(), solarDate.getDay());
            }
        }

        return index;
    }

    public String getAstroName() {
        int index = getAstroIndex();
        if (index == 100) {
            return "未知";
        }

        return CalendarDB.getAstroName(index);
    }

    public String getAddOn() {
        return addOn;
    }

    public String getAddress() {
        return address;
    }

    public BirthData getAnniData() {
        return anniData;
    }

    public String getArg() {
        return arg;
    }

    public String getAstroStr() {
        return astro;
    }

    /**
     * 获取头像
     *
     * @return String
     */
    public String getAvatar() {
        if (TextUtils.isEmpty(photo)) {
            return "";
        }
        if (photo.startsWith("file") && photo.length() > 7) {
            return photo.substring(7);
        }
        return photo;
    }

    public String getAvatarWithDefault() {
        String avatar = getAvatar();
        if (TextUtils.isEmpty(avatar)) {
            // With no photo, falls back to the URL AvatarUrlHelper builds from uuid.
            avatar = AvatarUrlHelper.getInstance().getAvatarUrl(uuid);
        }
        return avatar;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public List<String> getBackgrounds() {
        return backgrounds;
    }

    /**
     * Copies the four birth fields into a new BirthData, so changes the caller makes to it do not
     * reach this Person.
     */
    public BirthData getBirthDate() {
        BirthData data = new BirthData();
        data.setDay(day);
        data.setMonth(month);
        data.setYear(year);
        data.setIsLunar(isLunar);
        return data;
    }

    public String getBirthLabel() {
        return birthLabel;
    }

    public int getCanAudio() {
        return canAudio;
    }

    public int getCanBackgrounds() {
        return canBackgrounds;
    }

    public String getCardUri() {
        return cardUri;
    }

    public Company getCompany() {
        return company;
    }

    public long getContactId() {
        return contactId;
    }

    public int getCountDays() {
        return countDays;
    }

    public String getDate() {
        return date;
    }

    public String getDayLabel() {
        // Computed once from formatDateWithoutYear and cached. A later change to the birth date
        // leaves the old label in place until setDayLabel stores a new or empty value.
        if (TextUtils.isEmpty(dayLabel)) {
            this.dayLabel = formatDateWithoutYear();
        }
        return dayLabel;
    }

    public String getDelOn() {
        return delOn;
    }

    public String getEmail() {
        return email;
    }

    public String getEmotion() {
        return emotion;
    }

    @Override
    public int getEventType() {
        // Every Person reports event type 1.
        return 1;
    }

    /**
     * 获取缓存值
     */
    public String getFromCache(String key) {
        // A missing key gives "", but a key stored with a null value passes containsKey and
        // returns null.
        if (cacheValue.containsKey(key))
            return cacheValue.get(key);
        else
            return "";
    }

    public int getGender() {
        return gender;
    }

    public int getGroup_id() {
        return group_id;
    }

    public City getHometown() {
        return hometown;
    }

    /**
     * 计算md5过后的手机号
     */
    public String getHashNumber() {
        // Hashed only once: once cached, later phone changes do not update it. With no non-empty
        // phone the field stays null and null is returned.
        if (hashNumber == null && !TextUtils.isEmpty(getPhone())) {
            return hashNumber = getMd5Number(getPhone());
        }
        return hashNumber;
    }

    public String getIndex() {
        // null becomes "" so callers sorting by the first letter never see null.
        return index == null ? "" : index;
    }

    public int getIsBirthday() {
        return isBirthday;
    }

    public ArrayList<String> getLabels() {
        return labels;
    }

    public long getLocalid() {
        return localid;
    }

    public String getName() {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return name;
    }

    public int getNextAge() {
        return nextAge;
    }

    public String getNickName() {
        return nickName;
    }

    public String getNote() {
        return note;
    }

    public City getNowCity() {
        return nowCity;
    }

    public int getOper() {
        return oper;
    }

    public ArrayList<String> getPhones() {
        return phones;
    }

    /**
     * 获取手机号，取第一个非空的手机号
     */
    public String getPhone() {
        // Skips null and empty entries: for ["", "13800000000"] the second number is returned, and
        // an all-empty list gives "".
        for (String phone : phones) {
            if (!TextUtils.isEmpty(phone)) {
                return phone;
            }
        }
        return "";
    }

    public String getPhoto() {
        if (TextUtils.isEmpty(photo)) {
            return "";
        }

        return photo;
    }

    public String getPinYinForName() {
        // A null value is replaced in the field itself, so this getter also writes "".
        if (TextUtils.isEmpty(pinYinForName)) {
            pinYinForName = "";
        }
        return pinYinForName;
    }

    public String getProfession() {
        return profession;
    }

    public long getRawContactId() {
        return rawContactId;
    }

    public String getReason() {
        return reason;
    }

    public int getRecommId() {
        return recommId;
    }

    public int getRememberCount() {
        return rememberCount;
    }

    /**
     * SUid,通讯录中没有uuid的好友，运算后返回SUId
     */
    public String getSUid() {
        if (TextUtils.isEmpty(suid)) {
            return "";
        }
        return suid;
    }

    public String getShengxiaoStr() {
        return shengxiao;
    }

    public String getShouxing() {
        return shouxing;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * @param max 需要显示的最大长度
     */
    public String getSimpleName(int max) {
        // getName never returns null, so the empty check covers a null name too.
        if (TextUtils.isEmpty(getName())) {
            return "";
        }
        if (getName().length() <= max) {
            return getName();
        }
        // Cuts to max characters and adds an ellipsis: "Alexander" with max 4 gives "Alex……", two
        // characters longer than max.
        return getName().substring(0, max) + "……";
    }

    @Override
    public int getSortArg() {
        return sortArg;
    }

    public int getTag() {
        return tag;
    }

    public String getTextLabel() {
        return textLabel;
    }

    public int getType() {
        return type;
    }

    public String getUnionid() {
        return unionid;
    }

    /**
     * 获取服务器端返回的uuid
     */
    public String getUuid() {
        if (TextUtils.isEmpty(uuid)) {
            return "";
        }
        return uuid;
    }

    public int getWeight() {
        return weight;
    }

    public String getWishUri() {
        return wishUri;
    }

    public String getZodiacName() {
        return zodiacName;
    }

    /**
     * getUuid turns null into "", so every person with a null or empty uuid shares the hash of "".
     */
    @Override
    public int hashCode() {
        // Based on uuid alone, matching equals.
        return getUuid().hashCode();
    }

    public boolean hasSetGender() {
        return gender != Person.GENDER_UNKNOW;
    }

    public boolean isBirth() {
        // Codes 0 and 1 both count as a birthday, 2 is handled by isMemory and 3 by isFestival.
        return getIsBirthday() == 1 || getIsBirthday() == 0;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isFamousMan() {
        return localid == 10000;
    }

    public boolean isFemale() {
        return gender == GENDER_FEMALE;
    }

    public boolean isFestival() {
        return isBirthday == 3;
    }

    public boolean isMale() {
        return gender == GENDER_MALE;
    }

    public boolean isMemory() {
        return isBirthday == 2;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isSelf() {
        // Reads the raw field, so both a null and an empty uuid make this true.
        return TextUtils.isEmpty(uuid);
    }

    public boolean isSetPhone() {
        // True even when the list holds only empty strings, in which case getPhone still returns
        // "".
        if (phones != null && phones.size() > 0) {
            return true;
        }
        return false;
    }

    public boolean isShengRiGuanJia() {
        return localid == 21312545;
    }

    public void setAddOn(String addOn) {
        this.addOn = addOn;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAnniData(BirthData anniData) {
        this.anniData = anniData;
    }

    public void setArg(String arg) {
        this.arg = arg;
    }

    public void setAstro(String astro) {
        this.astro = astro;
    }

    public void setAstroName(String astroName) {
        this.astroName = astroName;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setBackgrounds(List<String> backgrounds) {
        this.backgrounds = backgrounds;
    }

    /**
     * Copies the date fields only; a dayLabel already cached by getDayLabel is not refreshed.
     */
    public void setBirthData(BirthData data) {
        year = data.getYear();
        month = data.getMonth();
        day = data.getDay();
        isLunar = data.getIs_lunar();
    }

    public void setBirthLabel(String birthLabel) {
        this.birthLabel = birthLabel;
    }

    public void setCanAudio(int canAudio) {
        this.canAudio = canAudio;
    }

    public void setCanBackgrounds(int canBackgrounds) {
        this.canBackgrounds = canBackgrounds;
    }

    public void setCardUri(String cardUri) {
        this.cardUri = cardUri;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public void setCountDays(int countDays) {
        this.countDays = countDays;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDayLabel(String dayLabel) {
        this.dayLabel = dayLabel;
    }

    public void setDelOn(String delOn) {
        this.delOn = delOn;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmotion(String emotion) {
        this.emotion = emotion;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public void setHashNumber(String hashNumber) {
        this.hashNumber = hashNumber;
    }

    public void setHometown(City hometown) {
        this.hometown = hometown;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setIsBirthday(int isBirthday) {
        this.isBirthday = isBirthday;
    }

    public void setLabels(ArrayList<String> labels) {
        this.labels = labels;
    }

    public void setLocalid(long localid) {
        this.localid = localid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNextAge(int nextAge) {
        this.nextAge = nextAge;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setNowCity(City nowCity) {
        this.nowCity = nowCity;
    }

    public void setOper(int oper) {
        this.oper = oper;
    }

    public void setPhone(String number) {
        // Replaces the whole list with a single entry; a null number is stored as a null element,
        // which getPhone skips.
        phones.clear();
        appendPhone(number);
    }

    public void setPhones(ArrayList<String> phones) {
        // A null argument is ignored and the previous list is kept; a non-null list is stored by
        // reference, so the caller's later edits show up here.
        if (phones != null) {
            this.phones = phones;
        }
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPinYinForName(String pinYinForName) {
        this.pinYinForName = pinYinForName;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setRawContactId(long rawContactId) {
        this.rawContactId = rawContactId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRecommId(int recommId) {
        this.recommId = recommId;
    }

    public void setRememberCount(int rememberCount) {
        this.rememberCount = rememberCount;
    }

    public void setSUid(String suid) {
        this.suid = suid;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setShengxiao(String shengxiao) {
        this.shengxiao = shengxiao;
    }

    public void setShouxing(String shouxing) {
        this.shouxing = shouxing;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSortArg(int sortArg) {
        this.sortArg = sortArg;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setTextLabel(String textLabel) {
        this.textLabel = textLabel;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setWishUri(String wishUri) {
        this.wishUri = wishUri;
    }

    public int getRemindsetting() {
        return remindsetting;
    }

    public void setRemindsetting(int remindsetting) {
        this.remindsetting = remindsetting;
    }

    public int getRemindflag() {
        return remindflag;
    }

    public void setRemindflag(int remindflag) {
        this.remindflag = remindflag;
    }

    /**
     * 清空生日数据
     */
    public void unSetBirthdayData() {
        // Zeroes the four birth fields but leaves dayLabel, countDays and the other derived values
        // as they were.
        year = 0;
        month = 0;
        day = 0;
        isLunar = 0;
    }

    public void setZodiacName(String zodiacName) {
        this.zodiacName = zodiacName;
    }

    /**
     * Both branches compare the name and the four birth fields; only when isContainName is false
     * is localid also required to match.
     */
    public boolean equals(Object o, boolean isContainName) {
        if (this == o)
            return true;
        else if (o == null)
            return false;
        if (o instanceof Person) {
            Person person = (Person) o;
            if (isContainName) {
                return getName().equals(person.getName()) && person.getYear() == getYear()
                        && person.getMonth() == getMonth() && person.getDay() == getDay()
                        && person.getIsLunar() == getIsLunar();
            } else {
                return getName().equals(person.getName()) && person.getYear() == getYear()
                        && person.getMonth() == getMonth() && person.getDay() == getDay()
                        && person.getIsLunar() == getIsLunar() && person.localid == getLocalid();
            }
        } else {
            return false;
        }
    }


}
