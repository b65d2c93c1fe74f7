// Stand-in for the platform's T2 dataset type (not available): the same concept as the JRES
// dataset, so it only extends com.wellebex.jres.interfaces.share.dataset.IDataset.
package com.wellebex.jrescloud.common.t2.dataset;

/**
 * T2 dataset: named, typed columns and rows; see the JRES IDataset for the members.
 */
public interface IDataset extends com.wellebex.jres.interfaces.share.dataset.IDataset {
}
