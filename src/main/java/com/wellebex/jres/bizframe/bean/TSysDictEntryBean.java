/*
 * Adds nothing to TSysDictEntry except its own serialVersionUID.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysDictEntry;

public class TSysDictEntryBean extends TSysDictEntry{

    private static final long serialVersionUID = 8221560618336214913L;

}
