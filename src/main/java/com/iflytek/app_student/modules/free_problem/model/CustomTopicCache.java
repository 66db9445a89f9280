/*
 * Wraps the whole response in one Serializable object; this relies on every nested bean in
 * CustomTopicResponse also implementing Serializable.
 */
package com.iflytek.app_student.modules.free_problem.model;

import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;
import java.io.Serializable;

/**
 * 自由练习作答的本地缓存：退出作答时保存题目及已作答内容，再次进入时恢复
 */
public class CustomTopicCache implements Serializable {
    public CustomTopicResponse response;

    public CustomTopicCache(CustomTopicResponse response) {
        this.response = response;
    }
}
