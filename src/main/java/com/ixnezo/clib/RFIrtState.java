/*
 * Holds an infrared remote's learned keys, with lookup by key id or by array position, plus codes
 * for learn types and for save and learn results.
 */
package com.ixnezo.clib;

public class RFIrtState {
    public static final int MAX_IRT_KEY_NUM = 300;//最多300按键
    public static final int MAX_IRT_KEY_NAME_LEN = 31;

    public static final byte IRT_LEARN_TYPE_SAVE_NAME 		= 0;	//存储遥控名字
    public static final byte IRT_LEARN_TYPE_LEARN_CODE 	= 1;	//存储遥控按键的学习状态


    public static final int IRT_ERR_SAVE_SUCCESS = 0;			//存储成功
    public static final int IRT_ERR_SAVE_FAILED = 		1;		//存储失败，返回报错原因
    public static final int IRT_ERR_LEARN_SUCCESS	= 	2;//学习成功
    public static final int IRT_ERR_LEARN_FAILED	=		3;   //学习失败


    public  int                num;           //个数
    public  RFIrtKey[] key;

    /**
     * Returns the first key whose id matches, or null when the array is null or nothing matches.
     */
    public RFIrtKey findKeyById(int id){
        if(this.key != null){
            for(RFIrtKey key : this.key){
                if(key.id == id){
                    return key;
                }
            }
        }
        return null;
    }

    /**
     * Bounds come from key.length, not num; an index out of range or a null array gives null
     * instead of throwing.
     */
    public RFIrtKey getKey(int index){
        return (key != null && index >= 0 && index < key.length) ? key[index] : null;
    }
}
