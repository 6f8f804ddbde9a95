/*
 * Holds one DAO per table for a single session. Each config is cloned from the master's map and
 * given the requested identity scope, so entity caches stay per session. The getters hand out
 * these instances, and registerDao ties entity classes to them.
 */
package com.QZ.mimisend.bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userDataDaoConfig;
    private final DaoConfig waiDataDaoConfig;
    private final DaoConfig fileDataDaoConfig;

    private final UserDataDao userDataDao;
    private final WaiDataDao waiDataDao;
    private final FileDataDao fileDataDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone leaves the master's shared config untouched while this session sets its own
        // identity scope.
        userDataDaoConfig = daoConfigMap.get(UserDataDao.class).clone();
        userDataDaoConfig.initIdentityScope(type);

        waiDataDaoConfig = daoConfigMap.get(WaiDataDao.class).clone();
        waiDataDaoConfig.initIdentityScope(type);

        fileDataDaoConfig = daoConfigMap.get(FileDataDao.class).clone();
        fileDataDaoConfig.initIdentityScope(type);

        userDataDao = new UserDataDao(userDataDaoConfig, this);
        waiDataDao = new WaiDataDao(waiDataDaoConfig, this);
        fileDataDao = new FileDataDao(fileDataDaoConfig, this);

        // FileRecord is tied to userDataDao and TrialRecord to waiDataDao, so session-level calls
        // with those types go to these DAOs.
        registerDao(FileRecord.class, userDataDao);
        registerDao(TrialRecord.class, waiDataDao);
        registerDao(FileData.class, fileDataDao);
    }

    public UserDataDao getUserDataDao() {
        return userDataDao;
    }

    public WaiDataDao getWaiDataDao() {
        return waiDataDao;
    }

    public FileDataDao getFileDataDao() {
        return fileDataDao;
    }

}
