/*
 * greenDAO session of the lib_base database, in the form greenDAO's generator writes: one DAO per
 * entity.
 */
package com.iflytek.icola.lib_base.db.entity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final HomeworkEntityDao homeworkEntityDao;
    private final MessageStudentEntityDao messageStudentEntityDao;
    private final UploadEntityDao uploadEntityDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Each config is cloned before initIdentityScope so this session gets its own identity
        // cache while the master's configs stay unchanged; a DAO class missing from daoConfigMap
        // makes get return null and clone throw NullPointerException.
        DaoConfig homeworkConfig = daoConfigMap.get(HomeworkEntityDao.class).clone();
        homeworkConfig.initIdentityScope(type);
        DaoConfig messageConfig = daoConfigMap.get(MessageStudentEntityDao.class).clone();
        messageConfig.initIdentityScope(type);
        DaoConfig uploadConfig = daoConfigMap.get(UploadEntityDao.class).clone();
        uploadConfig.initIdentityScope(type);

        homeworkEntityDao = new HomeworkEntityDao(homeworkConfig, this);
        messageStudentEntityDao = new MessageStudentEntityDao(messageConfig, this);
        uploadEntityDao = new UploadEntityDao(uploadConfig, this);

        // Maps each entity class to its DAO so the session's generic methods, such as insert or
        // load, can find the right DAO from the entity's class.
        registerDao(HomeworkEntity.class, homeworkEntityDao);
        registerDao(MessageStudentEntity.class, messageStudentEntityDao);
        registerDao(UploadEntity.class, uploadEntityDao);
    }

    public HomeworkEntityDao getHomeworkEntityDao() {
        return homeworkEntityDao;
    }

    public MessageStudentEntityDao getMessageStudentEntityDao() {
        return messageStudentEntityDao;
    }

    public UploadEntityDao getUploadEntityDao() {
        return uploadEntityDao;
    }
}
