/*
 * Function form of Callable2 with extra modifier flags. isSuspend is redeclared here so both
 * parent interfaces share one method.
 */
package reflect;

import app.coroutines.CallableMember;

public interface KFunction extends Callable2, CallableMember {
    boolean isInline();
    
    boolean isExternal();
    
    boolean isOperator();
    
    boolean isInfix();
    
    @Override
    boolean isSuspend();
}
