/*
 * Pairs a list of ExperienceInfo with a list of PetListInfo, and both are null until set. Setters
 * and getters pass the same list reference, so edits to a returned list show up in this object.
 */
package com.velvivan.xiaogouzaijia.object.pet;

import com.velvivan.xiaogouzaijia.object.family.ExperienceInfo;

import java.util.List;

public class PetAndExperience {
    List<ExperienceInfo> 	expResults;
    List<PetListInfo> 		petResults;
    
	public List<ExperienceInfo> getExpResults() {
		return expResults;
	}
	public void setExpResults(List<ExperienceInfo> expResults) {
		this.expResults = expResults;
	}
	public List<PetListInfo> getPetResults() {
		return petResults;
	}
	public void setPetResults(List<PetListInfo> petResults) {
		this.petResults = petResults;
	}
}
