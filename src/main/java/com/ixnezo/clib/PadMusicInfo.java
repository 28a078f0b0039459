/*
 * Mirrors the pad music player's state: status, mode and play target as byte codes, the current
 * track with its progress in seconds, and the track and group lists. The status helpers compare
 * play_stat against the status codes, and the group lookups scan play_group_list by id.
 */
package com.ixnezo.clib;

public class PadMusicInfo {

    /**
     * Status codes for play_stat; NONE is 0, so a freshly created object reads as isNone() until
     * play_stat is set.
     */
    public static final byte PADMUSIC_STAT_NONE	=  0 ;
    public static final byte PADMUSIC_STAT_PLAYING	=  1 ;
    public static final byte PADMUSIC_STAT_PAUSE	=  2 ;
    public static final byte PADMUSIC_STAT_STOP	=  3 ;

    /**
     * Codes for play_obj: a single track, a whole group, or one singer's or album's tracks within
     * a group.
     */
    public static final byte PADMUSIC_OBJ_MUSIC          =  1 ;
    public static final byte PADMUSIC_OBJ_GROUP         =  2;
    public static final byte PADMUSIC_OBJ_SINGER_IN_GROUP=  3;//某个歌曲分类的歌手的音乐
    public static final byte PADMUSIC_OBJ_ALBUM_IN_GROUP =  4;//某个歌曲分类的专辑的音乐

//TAG_SJY_MUSIC_MODE,
    public static final byte PADMUSIC_MODE_ONCE     =   1; //播放一次
    public static final byte PADMUSIC_MODE_LOOP    =    2;
    public static final byte PADMUSIC_MODE_LIST    =    3;
    public static final byte PADMUSIC_MODE_LIST_LOOP=   4;
    public static final byte PADMUSIC_MODE_RANDOM   =   5; //随机
    public static final byte PADMUSIC_MODE_MAX      =   6;

//TAG_SJY_MUSIC_STAT
    public byte           play_stat                       ;//播放状态 1字节

    public byte           play_obj                        ;//播放对象1字节
//TAG_SJY_MUSIC_PLAYING_MUSIC_INFO
    public int           current_play_group_id          ;//当前播放分类id
    public int           current_play_music_id          ;//当前播放音乐id
    public int           played_time                ;//已播放时间,单位秒
    public int           play_total_time             ;//播放总 时间，单位秒
	public byte 				play_mode							;//播放模式 1字节
	public int			play_stat_update_time ;//时间戳
    public String          current_play_music             ;//音乐名称   UTF8编码，UNICODE
    public String          current_play_album             ;//专辑名称   UTF8编码，UNICODE
    public String          current_play_singer            ;//歌手名称   UTF8编码，UNICODE

//TAG_SJY_MUSIC_COMMON_MUSIC_LIST
    public PadMusicItem[] music_list	;

//TAG_SJY_MUSIC_GROUP_LIST
    public PadGroupItem[] play_group_list;

    public boolean isPlaying(){
        return play_stat == PADMUSIC_STAT_PLAYING;
    }
    public boolean isNone(){
        return play_stat == PADMUSIC_STAT_NONE;
    }

    /**
     * Returns the matched group's own music_id_array, not a copy, so changes to the result show up
     * in the group; null when no group has this id.
     */
    public int[] getCurGroupMusicIds(int group_id){
        PadGroupItem item = getGroupById(group_id);
        return item != null ? item.music_id_array : null;
    }

    /**
     * Linear scan that returns the first group whose id equals group_id; null when the list is
     * null or nothing matches.
     */
    public PadGroupItem getGroupById(int group_id){
        if(play_group_list != null){
            for(PadGroupItem item : play_group_list){
                if(item.id == group_id)
                    return item;
            }
        }
        return null;
    }
}
