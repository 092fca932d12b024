/*
 * Stand-in for the app's backend, which can't be had: its in-memory data.
 */
package standin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Records per collection, each a map of field to value, with one id counter per collection.
 */
final class Store {
    private final Map<String, List<Map<String, Object>>> data = new HashMap<>();
    private final Map<String, Integer> ids = new HashMap<>();

    synchronized Map<String, Object> add(String coll, String idKey, Map<String, Object> rec) {
        Object id = rec.get(idKey);
        if (id == null || "0".equals(String.valueOf(id)) || String.valueOf(id).isEmpty()) {
            int next = ids.merge(coll, 1, Integer::sum);
            rec.put(idKey, next);
        } else if (String.valueOf(id).matches("\\d+(\\.0)?")) {
            // A record stored with its own id: later ids come after it.
            int own = (int) Double.parseDouble(String.valueOf(id));
            rec.put(idKey, own);
            ids.merge(coll, own, Math::max);
        }
        rec.putIfAbsent("createTime", System.currentTimeMillis());
        list(coll).add(rec);
        return rec;
    }

    synchronized List<Map<String, Object>> all(String coll) {
        return new ArrayList<>(list(coll));
    }

    synchronized Map<String, Object> find(String coll, String field, Object value) {
        if (value == null) {
            return null;
        }
        for (Map<String, Object> r : list(coll)) {
            if (String.valueOf(value).equals(String.valueOf(r.get(field)))) {
                return r;
            }
        }
        return null;
    }

    synchronized int count(String coll, String field, Object value, String userId) {
        int n = 0;
        for (Map<String, Object> r : list(coll)) {
            if (String.valueOf(value).equals(String.valueOf(r.get(field)))
                    && (userId == null || userId.equals(String.valueOf(r.get("userId"))))) {
                n++;
            }
        }
        return n;
    }

    synchronized void remove(String coll, Map<String, Object> rec) {
        list(coll).remove(rec);
    }

    private List<Map<String, Object>> list(String coll) {
        return data.computeIfAbsent(coll, k -> new ArrayList<>());
    }
}
