/*
 * Passes feature group lookups straight to a FeatureGroupDAO, with no checks or caching of its
 * own. The DAO must be set through the setter before either lookup runs.
 */
package com.pubmatic.castrum.acl.service.impl;

import com.pubmatic.castrum.acl.bean.FeatureGroup;
import com.pubmatic.castrum.acl.bean.GroupType;
import com.pubmatic.castrum.acl.dao.FeatureGroupDAO;
import com.pubmatic.castrum.acl.exception.ACLException;
import com.pubmatic.castrum.acl.service.FeatureGroupService;

import java.util.List;

public class FeatureGroupServiceImpl implements FeatureGroupService {

	private FeatureGroupDAO featureGroupDAO;

	public void setFeatureGroupDAO(FeatureGroupDAO featureGroupDAO) {
		this.featureGroupDAO = featureGroupDAO;
	}

	@Override
	public List<FeatureGroup> getAllFeatureGroups () throws ACLException {
		return featureGroupDAO.getAllFeatureGroups();
	}
	
	@Override
	public List<FeatureGroup> getMatchingFeatureGroups(String featureGroupName, GroupType groupType) throws ACLException {
		return featureGroupDAO.getMatchingFeatureGroups(featureGroupName, groupType);
	}

}
