package su.caltetia.util.data;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Класс, определющий изменения в старой и новой версии данных,
 * то есть возвращает новые, удаленные и модифицированные данные. В качестве
 * данных используюстся объекты, представляющие собой контейнеры объектов,
 * по которым определяется равенство технического плана, то есть идентификаторы
 */
public class DataChangesResolver<T> {

    private Class<T> typeParameterClass;

    /**
     * Holders of one result: getDataChanges fills those of a new resolver on each call, so a
     * returned DataChanges never changes afterwards.
     */
    private T added;
    private T updated;
    private T deleted;

    /**
     * Set once any field of the result has a change.
     */
    private boolean hasChanges;

    /**
     * Объект изменений, содержащий 3 объекта с такой же структурой, как
     * объекты, поданные на вход и состоящий из:
     * addedData - добавленных данных
     * updatedData - обновленных данных
     * deletedData - удаленных данных
     */
    public static class DataChanges<T> {

        private final T addedData;
        private final T updatedData;
        private final T deletedData;

        private final boolean hasChanges;

        public DataChanges(T addedData, T updatedData, T deletedData, boolean hasChanges) {
            this.addedData = addedData;
            this.updatedData = updatedData;
            this.deletedData = deletedData;
            this.hasChanges = hasChanges;
        }

        public T getAddedData() {
            return addedData;
        }

        public T getUpdatedData() {
            return updatedData;
        }

        public T getDeletedData() {
            return deletedData;
        }

        public boolean hasChanges() {
            return hasChanges;
        }
    }

    /**
     * @param typeParameterClass класс, описывающий сами данные
     */
    public DataChangesResolver(Class<T> typeParameterClass) {

        try {
            this.typeParameterClass = typeParameterClass;

            // T needs a public no-argument constructor whose instances already hold non-null,
            // writable maps in their map fields, because getMapDataChanges puts entries into them.
            this.added = typeParameterClass.newInstance();
            this.updated = typeParameterClass.newInstance();
            this.deleted = typeParameterClass.newInstance();

        } catch (Exception ex) {
            throw new RuntimeException("BUG", ex);
        }

    }

    /**
     * Функция определяет изменения между старыми и новыми данными, которые
     * представляют собой объект, содержащий контейнер данных и идентификаторы
     * определяющие равенство объектов
     * @param data1 старые данные
     * @param data2 новые данные
     * @return DataChanges объект, содержащий изменения актуальных данных,
     * их можно получить, используя методы: getAddedData(), getUpdatedData(), getDeletedData()
     * @throws RuntimeException при возникновении ошибок обращения к полям определенного
     * класса, описывающего данные
     */
    public DataChanges<T> getDataChanges(T data1, T data2) {

        // Only public fields are examined, and only those whose value in data1 is a Map; a null
        // there skips the field. data2 must then hold a non-null map in the same field.
        Field[] fields = typeParameterClass.getFields();
        DataChangesResolver<T> result = new DataChangesResolver<T>(typeParameterClass);

        for (Field field : fields) {

            try {
                if (field.get(data1) instanceof Map) {
                    result.getMapDataChanges(data1, data2, field);
                }
            } catch (IllegalAccessException e) {
                throw new RuntimeException("BUG", e);
            }

        }

        return new DataChanges<T>(result.added, result.updated, result.deleted, result.hasChanges);

    }

    /**
     * Функция, определяющая различия между данными, которые хранятся в поле field,
     * который является Map'ой
     * @param data1 старые данные
     * @param data2 новые данные
     * @param field поле, по которому нужно опрееделить изменения
     * @throws IllegalAccessException
     */
    @SuppressWarnings("unchecked")
    private void getMapDataChanges(T data1, T data2, Field field) throws IllegalAccessException {
        
        Map<Object, Object> valuesData1 = (Map<Object, Object>)field.get(data1);
        Map<Object, Object> valuesData2 = (Map<Object, Object>)field.get(data2);

        Map<Object, Object> valuesUpdated = (Map<Object, Object>)field.get(updated);
        Map<Object, Object> valuesAdded = (Map<Object, Object>)field.get(added);
        Map<Object, Object> valuesDeleted = (Map<Object, Object>)field.get(deleted);

        // удаленные данные
        for (Object key1 : valuesData1.keySet()) {

            Object value1 = valuesData1.get(key1);

            if (valuesData2.containsKey(key1)) {

                Object value2 = valuesData2.get(key1);

                // обновленные данные
                if (!value2.equals(value1)) {
                    valuesUpdated.put(key1, value2);
                }

            } else {

                // Deleted entries keep the old value.
                valuesDeleted.put(key1, value1);

            }
        }

        // добавленные данные, те, что есть во второй версии, но нет в первой
        for (Object key2 : valuesData2.keySet()) {

            if (!valuesData1.containsKey(key2)) {
                Object value2 = valuesData2.get(key2);
                valuesAdded.put(key2, value2);
            }

        }

        // The flag is OR-ed across fields, so one changed field is enough to set it.
        hasChanges = hasChanges ||
                     !valuesAdded.isEmpty() ||
                     !valuesUpdated.isEmpty() ||
                     !valuesDeleted.isEmpty();

    }

}
