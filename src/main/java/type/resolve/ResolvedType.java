/*
 * Wraps a Type in Gson's canonical form, so equal generic types compare and hash alike, which
 * makes instances usable as map keys. The raw class and the hash are computed once in the
 * constructor.
 */
package type.resolve;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.Type;
import java.util.Objects;

public final class ResolvedType
{
	/*============================ fields ============================*/
	public final Type type;
	public final Class rawType;

	/*============================ constructors ============================*/
	public ResolvedType(Type type)
	{
		super();
		Objects.requireNonNull(type);

		// canonicalize swaps the JDK's own parameterized and array types for Gson's
		// implementations, which compare by structure.
		this.type = $Gson$Types.canonicalize(type);
		this.rawType = $Gson$Types.getRawType(this.type);
		this.hash = this.type.hashCode();
	}

	/*============================ methods ============================*/
	//implemented methods
	@Override
	public final boolean equals(Object obj)
	{
		if(obj instanceof ResolvedType)
		{
			final Type other = ((ResolvedType)obj).type;
			// The comparison is structural, so two List<String> types obtained separately are
			// equal.
			return $Gson$Types.equals(this.type, other);
		}
		return false;
	}

	/**
	 * The hash is assigned in the constructor from the canonical type, which matches the
	 * structural equality used in equals.
	 */
	public final int hash;
	@Override
	public final int hashCode()
	{
		return this.hash;
	}

	@Override
	public final String toString()
	{
		return $Gson$Types.typeToString(this.type);
	}
}
