package app.reflect;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class MemberResolverTest {

    @Test
    void aLookupByKeyEndsWhereThePackedTablesAreRead() {
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> MemberResolver.resolveField(0x1234L, 0L));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> MemberResolver.resolveMethod(0x1234L, 0L));
    }

    @Test
    void argumentsArePackedOneByOneWithFreshBoxes() {
        Object[] array = {"a", "b"};
        assertSame(array, MemberResolver.packArgs((Object) array)[0]);
        assertArrayEquals(new Object[]{'x', 'y', 3}, MemberResolver.packArgs('x', 'y', 3));
        assertArrayEquals(new Object[]{"s", 1L, 2L, null}, MemberResolver.packArgs("s", 1L, 2L, null));
        assertEquals(0, MemberResolver.packArgs().length);
        assertNotSame(MemberResolver.packArgs(1)[0], MemberResolver.packArgs(1)[0]);
    }
}
