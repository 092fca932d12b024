/*
 * Stand-in for the app's backend, which can't be had: the fields a pet record is read with.
 */
package standin.server;

import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.Period;
import java.util.Map;

final class Pets {
    private Pets() {
    }

    /**
     * Sets in a pet's answer its face, its breed and type names (from the petBreed table by pbId),
     * its age from the birthday, the days of the open demands it is in, and the same values under
     * the names the pet's front page reads.
     */
    static void view(Store st, Map<String, Object> v) {
        // The pet's own face, not the owner's that the generic view adds.
        if (v.get("faceBig") != null) {
            v.put("face", v.get("faceBig"));
        }
        Map<String, Object> breed = st.find("petBreed", "pbId", v.get("pbId"));
        if (breed != null) {
            v.putIfAbsent("pbname", breed.get("breed"));
            v.putIfAbsent("ptname", breed.get("ptType"));
            v.putIfAbsent("ptId", breed.get("ptId"));
        }
        Period age = Period.ZERO;
        try {
            age = Period.between(LocalDate.parse(String.valueOf(v.get("birthday"))), LocalDate.now());
        } catch (RuntimeException ignored) {
            // no birthday: age 0
        }
        v.put("ageYear", age.getYears());
        v.put("ageMonth", age.getMonths());
        v.put("demandList", Demands.ofPet(st, v.get("petId")));
        v.put("uId", v.get("userId"));
        v.put("pName", v.get("name"));
        v.put("pFace", v.get("face"));
        v.put("pbName", v.get("pbname"));
        v.put("ptName", v.get("ptname"));
        v.put("pSex", v.get("sex"));
        v.put("pSterilization", v.get("sterilization"));
        v.put("pIntroduce", v.get("introduce"));
        v.put("pAge", age.getYears() + "岁" + age.getMonths() + "个月");
        v.put("pImmunityDate", v.get("immunityDate"));
        v.put("pImmunityType", v.get("immunityType"));
        Object immunity = v.get("immunityString");
        if (immunity != null) {
            // The app reads immunityString as text and the list under pImmunityList.
            v.put("immunityString", String.valueOf(immunity));
            v.put("pImmunityList", immunity instanceof String ? JsonParser.parseString((String) immunity) : immunity);
        }
    }
}
