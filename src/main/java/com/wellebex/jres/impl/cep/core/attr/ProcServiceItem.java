/*
 * Holds one service's attributes (id, alias, description, the time they were set, and an active
 * flag) together with its run statistics: run count, failure count, total, minimum and maximum run
 * time, succeeded total time and the time of the last run. Each counter group is updated under its
 * own lock object. clearTime resets all statistics while holding timeLock. Attribute updates are
 * accepted only for a strictly newer time.
 */
package com.wellebex.jres.impl.cep.core.attr;

/**
 * 服务属性图
 */
public class ProcServiceItem {

    private String serviceId = null;
    private String serviceAlias = null;
    private String desc = null;

    private long lastUpdateTime;

    /**
     * Services start active; the container changes this only on a "true" or "false" value.
     */
    private boolean isActive = true;

    private long executeTimes;
    private byte[] executeTimesLock = new byte[0];
    private long executeFailureTimes;
    private byte[] executeFailureTimesLock = new byte[0];

    private byte[] lock = new byte[0];

    // 最后一次被执行时间
    private long lastModifyTime = 0L;

    private long excuteTotalTime = 0L;

    /**
     * Starts at Long.MAX_VALUE so the first recorded time always replaces it.
     */
    private long excuteMinTime = Long.MAX_VALUE;

    private long excuteMaxTime = 0L;

    private byte[] timeLock = new byte[0];
    
    // 执行成功的累计耗时
    private long excuteSucceedTotalTime = 0L;

    private byte[] timeSucceedLock = new byte[0];

    public ProcServiceItem(String serviceId, String serviceAlias, String desc, long time) {
        this.serviceId = serviceId;
        this.serviceAlias = serviceAlias;
        this.desc = desc;
        this.lastUpdateTime = time;
    }

    public boolean update(String serviceId, String serviceAlias, String desc, long time) {
        // Only a strictly newer time is applied; with a lastUpdateTime of 100, a time of 100
        // returns false and changes nothing.
        if (this.lastUpdateTime < time) {
            synchronized (lock) {
                this.serviceId = serviceId;
                this.serviceAlias = serviceAlias;
                this.desc = desc;
                this.lastUpdateTime = time;
            }
            return true;
        }
        return false;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceAlias() {
        return serviceAlias;
    }

    public String getDesc() {
        return desc;
    }
    
    public boolean isActive() {
		return isActive;
	}

	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}

	public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public long getExecuteTimes() {
        return executeTimes;
    }

    public void increaseExecuteTimes() {
        synchronized (executeTimesLock) {
            executeTimes++;
            // Each counted run also records the current wall-clock milliseconds as the last run
            // time.
            this.lastModifyTime = System.currentTimeMillis();

        }
    }

    public long getExecuteFailureTimes() {
        return executeFailureTimes;
    }

    public void increaseExecuteFailureTimes() {
        synchronized (executeFailureTimesLock) {
            executeFailureTimes++;
        }
    }

    public long getExcuteTotalTime() {
        return excuteTotalTime;
    }

    public long getExcuteMinTime() {
        return excuteMinTime;
    }

    public long getExcuteMaxTime() {
        return excuteMaxTime;
    }

    public void addCurrentExcuteTime(long time) {
        synchronized (timeLock) {
            this.excuteTotalTime += time;
            // For example, recording 30 and then 10 gives a total of 40, a maximum of 30 and a
            // minimum of 10.
            if (excuteMaxTime < time) {
                excuteMaxTime = time;
            }
            if (excuteMinTime > time) {
                excuteMinTime = time;
            }
        }
    }
    
    public void addCurrentSucceedExcuteTime(long time) {
        synchronized (timeSucceedLock) {
            this.excuteSucceedTotalTime += time;
        }
    }
    
    /**
     * 清除所有的统计数据
     * 
     */
    public void clearTime() {
        // The minimum goes back to Long.MAX_VALUE so the next recorded time becomes the new
        // minimum.
        synchronized (timeLock) {
            this.executeTimes = 0;
            this.executeFailureTimes = 0;
            this.excuteTotalTime = 0;
            this.excuteMaxTime = 0;
            this.excuteMinTime = Long.MAX_VALUE;
            this.lastModifyTime = 0L;
            this.excuteSucceedTotalTime = 0;
        }
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    /**
     * Lets a caller set the last run time directly, apart from the value increaseExecuteTimes
     * records.
     */
    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

	public long getExcuteSucceedTotalTime() {
		return excuteSucceedTotalTime;
	}
	

}
