// Stand-in for the platform's T2 dataset implementation (not available): the JRES common dataset
// under the T2 dataset type.
package com.wellebex.jrescloud.common.t2.dataset;

/**
 * T2 dataset implementation, all behaviour from the JRES CommonDataset.
 */
public class CommonDataset extends com.wellebex.jres.common.share.dataset.CommonDataset implements IDataset {
}
