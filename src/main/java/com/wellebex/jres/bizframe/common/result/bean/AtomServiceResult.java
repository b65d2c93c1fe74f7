package com.wellebex.jres.bizframe.common.result.bean;

/**
 * Result of an atom service (process) call, as returned by ModuleDao: the same code, message and
 * data as any service result, the data being the process's XML answer.
 */
public class AtomServiceResult extends ServiceResult {

    /**
     * Adds no fields or behaviour to ServiceResult.
     */
    private static final long serialVersionUID = 1L;

}
