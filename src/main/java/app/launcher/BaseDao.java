/*
 * Base class whose generic insert, update and delete do nothing and whose query methods return
 * null.
 */
package app.launcher;

public abstract class BaseDao {
    //泛型，可以通过任意类型传数据
    public <T> void insert(T t) {

    }

    public <T> void update(T t) {

    }

    public <T> void delete(T t) {
    }


    public <T> T query(int id) {

        return null;
    }


    public <T> T queryLists() {

        return null;
    }
}
