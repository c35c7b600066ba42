package co.garrebex.mldatabase.models;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.model.PropertyFlags;
import io.objectbox.model.PropertyType;

public class MyObjectBox {

    /**
     * The entity infos registered here and the entities written by getModel must describe the same
     * set. A new entity needs both a build method and a line here.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        // Registers the entity infos with the builder
        builder.entity(LayoutGame_.__INSTANCE);
        builder.entity(Mapping_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The last entity id and uid are Mapping's (3 and the uid set in buildEntityMapping). A
        // new entity needs a higher id, and these values must then be updated to match it.
        modelBuilder.lastEntityId(3, 504678885996418419L);
        // The index and relation ids and uids are all zero because the model declares no indexes
        // and no relations.
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);
        buildEntityLayoutGame(modelBuilder);
        buildEntityMapping(modelBuilder);
        // Serializes the model into its flatbuffer bytes
        return modelBuilder.build();
    }

    private static void buildEntityLayoutGame(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("LayoutGame");
        // Entity id/uid, then last property id/uid
        entityBuilder.id(2, 6161862557065451078L).lastPropertyId(4, 3488466875396147493L);
        // Ids 1 to 4 passed to id(...) must equal the property ids in LayoutGame_, which
        // LayoutGameCursor uses when writing.
        entityBuilder.property("id", PropertyType.Long).id(1, 1346361900539550701L).flags(PropertyFlags.ID);
        entityBuilder.property("name", PropertyType.String).id(2, 7113648129116964387L);
        entityBuilder.property("layout", PropertyType.Flex).id(3, 3191592991634272955L);
        // This uid equals the last-property uid set above, so isActive must stay the last
        // property. Adding one means updating both places.
        entityBuilder.property("isActive", PropertyType.Bool).id(4, 3488466875396147493L);
        entityBuilder.entityDone();
    }

    private static void buildEntityMapping(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Mapping");
        // Entity id/uid, then last property id/uid
        entityBuilder.id(3, 504678885996418419L).lastPropertyId(4, 8712898585758008041L);
        // Ids 1 to 4 passed to id(...) must equal the property ids in Mapping_, which MappingCursor
        // uses when writing.
        entityBuilder.property("id", PropertyType.Long).id(1, 5372998360909014581L).flags(PropertyFlags.ID);
        entityBuilder.property("name", PropertyType.String).id(2, 3096368746570100248L);
        entityBuilder.property("mapping", PropertyType.Flex).id(3, 6121150422210729376L);
        // This uid equals the last-property uid set above, so isActive must stay the last property
        // of Mapping.
        entityBuilder.property("isActive", PropertyType.Bool).id(4, 8712898585758008041L);
        entityBuilder.entityDone();
    }

}
