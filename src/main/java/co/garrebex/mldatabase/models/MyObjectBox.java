package co.garrebex.mldatabase.models;

import a1.f_2;

import flatbuffers.FlatBufferBuilder;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

import java.nio.Buffer;
import java.util.ArrayList;

public class MyObjectBox {

    /**
     * The entity infos registered here and the entities written by getModel must describe the same
     * set. A new entity needs both a build method and a line here.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        LayoutGame_ layoutGameInfo = LayoutGame_.__INSTANCE;
        // Registers the entity infos directly in the builder's entity list
        ArrayList entityInfoList = builder.g;
        entityInfoList.add(layoutGameInfo);
        entityInfoList.add(Mapping_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The last entity id and uid are Mapping's (3 and the uid set in buildEntityMapping). A
        // new entity needs a higher id, and these values must then be updated to match it.
        modelBuilder.c = 3;
        modelBuilder.d = 504678885996418419L;
        // The index and relation ids and uids are all zero because the model declares no indexes
        // and no relations.
        Integer zeroId = modelBuilder.e = 0;
        Long zeroUid = modelBuilder.f = 0L;
        modelBuilder.g = zeroId;
        modelBuilder.h = zeroUid;
        buildEntityLayoutGame(modelBuilder);
        buildEntityMapping(modelBuilder);
        // Serializes the model table into the flatbuffer and returns its bytes
        FlatBufferBuilder fbb = modelBuilder.a;
        int nameOffset = fbb.e("default");
        int entitiesOffset = modelBuilder.a(modelBuilder.b);
        fbb.k(9);
        fbb.b(1, nameOffset);
        fbb.a(0, (int) 2L);
        boolean builderFlag = fbb.l;
        fbb.h(8, 0);
        fbb.a.putLong(fbb.b -= 8, 1L);
        fbb.j(2);
        fbb.b(3, entitiesOffset);
        Integer lastEntityId = modelBuilder.c;
        // Line 327 and lines 329–331 assign non-null values, so all three of these blocks always
        // run.
        if (lastEntityId != null) {
            fbb.d(4, f_2.p(fbb, lastEntityId.intValue(), modelBuilder.d));
        }
        Integer lastIndexId = modelBuilder.e;
        if (lastIndexId != null) {
            fbb.d(5, f_2.p(fbb, lastIndexId.intValue(), modelBuilder.f));
        }
        Integer lastRelationId = modelBuilder.g;
        if (lastRelationId != null) {
            fbb.d(7, f_2.p(fbb, lastRelationId.intValue(), modelBuilder.h));
        }
        int modelOffset = fbb.f();
        // Writes the root table offset and finishes the buffer
        fbb.h(fbb.c, 4);
        fbb.h(4, 0);
        int rootOffset = fbb.g() - modelOffset + 4;
        fbb.a.putInt(fbb.b -= 4, rootOffset);
        ((Buffer) fbb.a).position(fbb.b);
        fbb.g = true;
        return fbb.i();
    }

    private static void buildEntityLayoutGame(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.new EntityBuilder("LayoutGame");
        // Entity id/uid, then last property id/uid
        entityBuilder.b();
        entityBuilder.d = 2;
        entityBuilder.e = 6161862557065451078L;
        entityBuilder.b();
        entityBuilder.f = 4;
        entityBuilder.g = 3488466875396147493L;
        // Ids 1 to 4 passed to a(...) must equal the property ids in LayoutGame_, which
        // LayoutGameCursor uses when writing.
        ModelBuilder.PropertyBuilder idProperty = entityBuilder.d(6, "id");
        idProperty.a(1, 1346361900539550701L);
        if (idProperty.e) {
            throw new IllegalStateException("Already finished");
        }
        idProperty.f = 1;
        entityBuilder.d(9, "name").a(2, 7113648129116964387L);
        entityBuilder.d(13, "layout").a(3, 3191592991634272955L);
        // This uid equals the last-property uid set above, so isActive must stay the last
        // property. Adding one means updating both places.
        entityBuilder.d(1, "isActive").a(4, 3488466875396147493L);
        entityBuilder.c();
    }

    private static void buildEntityMapping(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.new EntityBuilder("Mapping");
        // Entity id/uid, then last property id/uid
        entityBuilder.b();
        entityBuilder.d = 3;
        entityBuilder.e = 504678885996418419L;
        entityBuilder.b();
        entityBuilder.f = 4;
        entityBuilder.g = 8712898585758008041L;
        // Ids 1 to 4 passed to a(...) must equal the property ids in Mapping_, which MappingCursor
        // uses when writing.
        ModelBuilder.PropertyBuilder idProperty = entityBuilder.d(6, "id");
        idProperty.a(1, 5372998360909014581L);
        if (idProperty.e) {
            throw new IllegalStateException("Already finished");
        }
        idProperty.f = 1;
        entityBuilder.d(9, "name").a(2, 3096368746570100248L);
        entityBuilder.d(13, "mapping").a(3, 6121150422210729376L);
        // This uid equals the last-property uid set above, so isActive must stay the last property
        // of Mapping.
        entityBuilder.d(1, "isActive").a(4, 8712898585758008041L);
        entityBuilder.c();
    }

}
