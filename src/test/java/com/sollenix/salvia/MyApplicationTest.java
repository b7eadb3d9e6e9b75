package com.sollenix.salvia;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
  @Test
  public void manifestApplicationStarts() {
    assertSame(RuntimeEnvironment.getApplication(), MyApplication.getInstance());
  }
}
